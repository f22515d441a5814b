/*
 * Runs four bitsliced circuits in a fixed order on one shared BitsliceState. It checks the result
 * against known words and checks that each of the 64 bit positions evolves on its own. The state
 * is read and written through reflection over every declared field, so both tests automatically
 * cover any word the state holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class BitsliceTest {
    private static final Field[] WORDS = BitsliceState.class.getDeclaredFields();

    /**
     * Each word starts at its name's hash times 0x9E3779B97F4A7C15. The expected words were worked
     * out by a short script that evaluates the four files' steps in order on 64-bit integers.
     */
    @Test
    public void fourCircuitsInOrder() throws Exception {
        // The int hash is widened to long before the multiply, which wraps modulo 2^64.
        BitsliceState state = state(word -> word.getName().hashCode() * 0x9E3779B97F4A7C15L);
        runAll(state);
        assertEquals(0xb3f0b02c5f53239dL, state.aT);
        assertEquals(0xf81641e838904d08L, state.l);
        assertEquals(0x7b6d54b8b97245abL, state.W);
        assertEquals(0xfc4440761bb52470L, state.ap);
        assertEquals(0xd6a6c9a21e8dbfeaL, state.w181);
        assertEquals(0x1f0468ffe2b13e5cL, state.w23);
        // Weighting each word by an odd factor (2h+1) makes every word count in the digest.
        // Because the sum is a wrap-around addition, the result does not depend on the order in
        // which the fields are listed.
        long digest = 0;
        for (Field word : WORDS) {
            digest += word.getLong(state) * (2L * word.getName().hashCode() + 1);
        }
        assertEquals(0xc98928c5090c3e3dL, digest);
    }

    @Test
    public void eachBitIsAnIndependentLane() throws Exception {
        // The fixed seed makes the random words the same on every run.
        Random random = new Random(7);
        BitsliceState whole = state(word -> random.nextLong());
        BitsliceState merged = state(word -> 0);
        for (int lane = 0; lane < 64; lane++) {
            long bit = 1L << lane;
            // Keeps only this lane's bit of each word. If the circuits act lane by lane, running
            // this copy gives whole's final bit at that position.
            BitsliceState single = state(word -> word.getLong(whole) & bit);
            runAll(single);
            for (Field word : WORDS) {
                word.setLong(merged, word.getLong(merged) | (word.getLong(single) & bit));
            }
        }
        // whole is transformed only here, after every lane has been copied out of its starting
        // words.
        runAll(whole);
        for (Field word : WORDS) {
            assertEquals(word.getName(), word.getLong(whole), word.getLong(merged));
        }
    }

    private interface WordValue {
        long of(Field word) throws Exception;
    }

    private static BitsliceState state(WordValue value) throws Exception {
        BitsliceState state = new BitsliceState();
        for (Field word : WORDS) {
            word.setLong(state, value.of(word));
        }
        return state;
    }

    private static void runAll(BitsliceState state) {
        for (BlockTransform circuit : new BlockTransform[] {new BitsliceTransform(state), new BitsliceRound2(state),
                new SboxBitsliceTransform(state), new BitsliceSboxRound(state)}) {
            // The circuits get empty arrays, so only their effect on the shared state is tested.
            circuit.transform(new byte[0], new byte[0]);
        }
    }
}
