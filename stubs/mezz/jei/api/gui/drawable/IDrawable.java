// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable (the real one cannot be had here; no drawing here).
package mezz.jei.api.gui.drawable;

public interface IDrawable {}
