/*
 * Holds package-private, mutable long fields that the circuit classes share through one instance.
 * BitsliceExample fills D, T, ab, aZ and w26, runs every circuit against the same object, then
 * reads aT, l, W, ap and w181. Any field not assigned before it is read is 0, because Java
 * zero-initialises instance fields.
 */
package unnamed;

/**
 * The words that the bitsliced circuits read and write. Each bit position is one lane, so a word
 * carries 64 independent lanes.
 */
final class BitsliceState {
    /**
     * There are no accessors: readers and writers assign the fields directly, so they must all sit
     * in this package.
     */
    long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, b, c, d;
    long e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, aA, aB, aC, aD, aE, aF;
    long aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab;
    long ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax;
    long ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT;
    long bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
    long bq, br, bs, bt, bu, bv, bw, bx, by, bz, cA, cB, cC, cD, cE, cF, cG, cH, cI, cJ, cK, cL;
    long cM, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu;
    /**
     * The numbered words skip some indices, such as w9 and w16, so only the names declared here
     * exist.
     */
    long cv, cw, cx, cy, cz, w0, w1, w2, w3, w4, w5, w6, w7, w8, w10, w11, w12, w13, w14, w15, w17;
    long w18, w19, w20, w21, w23, w24, w26, w27, w28, w29, w30, w31, w33, w34, w35, w36, w37, w38;
    long w39, w40, w41, w42, w43, w44, w45, w47, w48, w49, w50, w51, w52, w53, w55, w56, w57, w58;
    long w60, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72, w73, w74, w76, w78, w81, w82, w83;
    long w84, w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, w100;
    long w101, w102, w104, w105, w108, w109, w110, w111, w112, w113, w114, w115, w117, w118, w119;
    long w121, w122, w123, w124, w125, w126, w127, w128, w130, w131, w132, w133, w134, w135, w136;
    long w137, w138, w139, w140, w141, w142, w143, w144, w146, w147, w148, w149, w150, w151, w153;
    long w154, w155, w156, w157, w158, w160, w161, w162, w163, w164, w165, w166, w167, w168, w171;
    long w172, w173, w174, w175, w176, w177, w178, w179, w180, w181, w182, w183, w184, w185, w186;
    long w187;
}
