package kotlinx.coroutines.a2;

final public class a {
    // Maps each worker state's ordinal to its index in the switch statements
    public static final int[] $SwitchMap$kotlinx$coroutines$a2$b$b_2 = new int[b.b_2.values().length];

    static {
        // Case numbers start at 1, so any state missing here reads 0 and reaches the switch's
        // default branch.
        $SwitchMap$kotlinx$coroutines$a2$b$b_2[b.b_2.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$a2$b$b_2[b.b_2.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$a2$b$b_2[b.b_2.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$a2$b$b_2[b.b_2.RETIRING.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$a2$b$b_2[b.b_2.TERMINATED.ordinal()] = 5;
    }
}
