package unnamed;

/** One fixed transform of a block of bytes. */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
