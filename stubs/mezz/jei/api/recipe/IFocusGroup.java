// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup (the real one cannot be had here; no focus is ever set here).
package mezz.jei.api.recipe;

/** The ingredients the player is looking up; handed to layouts, which may ignore it. */
public interface IFocusGroup {}
