// Stand-in for Epic Fight's yesman.epicfight.api.utils.AttackResult (the real one cannot be had here).
package yesman.epicfight.api.utils;

public final class AttackResult {
    private AttackResult() {}

    /** How an attack on an entity turns out. */
    public enum ResultType {
        SUCCESS(true), MISSED(false), BLOCKED(false);

        private final boolean dealtDamage;

        ResultType(boolean dealtDamage) {
            this.dealtDamage = dealtDamage;
        }

        public boolean dealtDamage() {
            return dealtDamage;
        }
    }
}
