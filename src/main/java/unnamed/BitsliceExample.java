package unnamed;

/**
 * Runs the four circuits once, in order, on one state. Arguments: the entry words D, T, ab, aZ and
 * w26 in hex. Prints the words aT, l, W, ap and w181 in hex.
 */
public class BitsliceExample {
    public static void main(String[] args) {
        BitsliceState state = new BitsliceState();
        state.D = Long.parseUnsignedLong(args[0], 16);
        state.T = Long.parseUnsignedLong(args[1], 16);
        state.ab = Long.parseUnsignedLong(args[2], 16);
        state.aZ = Long.parseUnsignedLong(args[3], 16);
        state.w26 = Long.parseUnsignedLong(args[4], 16);
        BlockTransform[] circuits = {new BitsliceTransform(state), new BitsliceRound2(state),
                new SboxBitsliceTransform(state), new BitsliceSboxRound(state)};
        for (BlockTransform circuit : circuits) {
            circuit.transform(new byte[0], new byte[0]);
        }
        System.out.printf("aT=%016x l=%016x W=%016x ap=%016x w181=%016x%n", state.aT, state.l, state.W, state.ap, state.w181);
    }
}
