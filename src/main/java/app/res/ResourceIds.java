/*
 * Holds two kinds of fixed data for other code: int constants that serve as zero-based positions,
 * and int arrays of attribute ids that those positions are read against. There are no methods and
 * no changing state, so a reader simply picks an array and indexes it, for example an index of 21
 * reaches the last of STYLEABLE_u's 22 entries, 2130969668. Nothing in the class links a constant
 * to the array it is meant for, so that pairing exists only in the using code. Inserting, moving
 * or deleting an array entry shifts every later position and changes what any matching constant
 * reads.
 */
package app.res;

// Styleable attribute id arrays and the attribute index constants used with them.
public final class ResourceIds {
    /**
     * ID_A through ID_X take the values 3 to 26, one step per letter, so ID_X = 26 is a legal
     * subscript only for an array of at least 27 entries; against a shorter one, such as the
     * 22-entry STYLEABLE_u, the read throws ArrayIndexOutOfBoundsException.
     */
    public static final int ID_A = 3;
    /**
     * Each int here is a constant variable under Java's rules, so a class compiled against it
     * copies the number into its own code; a changed value reaches a caller only after that caller
     * is recompiled, unlike the arrays further down, which are read at run time.
     */
    public static final int ID_A1 = 0;
    public static final int ID_A3 = 8;
    public static final int ID_A5 = 7;
    public static final int ID_A6 = 13;
    /**
     * ID_A7 = 21 opens a run that climbs by one per letter to ID_Z7 = 46, and the values continue
     * in ID_a8 = 47 and onward; any array read with these needs at least one more entry than the
     * largest value used.
     */
    public static final int ID_A7 = 21;
    /**
     * Many constants share a value, for instance ID_A1, ID_A8, ID_D0 and ID_E3 are all 0; as
     * positions, equal values only mean the same slot in whatever array each is used with, not
     * that the constants can stand in for one another.
     */
    public static final int ID_A8 = 0;
    public static final int ID_B = 4;
    public static final int ID_B1 = 1;
    public static final int ID_B3 = 9;
    public static final int ID_B5 = 8;
    public static final int ID_B6 = 14;
    public static final int ID_B7 = 22;
    public static final int ID_B8 = 1;
    public static final int ID_C = 5;
    public static final int ID_C1 = 2;
    public static final int ID_C3 = 10;
    public static final int ID_C5 = 9;
    public static final int ID_C6 = 15;
    public static final int ID_C7 = 23;
    public static final int ID_C8 = 2;
    public static final int ID_D = 6;
    /**
     * Index 0 is legal for every array in this class except the two empty ones, STYLEABLE_d and
     * STYLEABLE_q, where even 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int ID_D0 = 0;
    public static final int ID_D5 = 10;
    public static final int ID_D6 = 16;
    public static final int ID_D7 = 24;
    public static final int ID_E = 7;
    public static final int ID_E3 = 0;
    public static final int ID_E5 = 11;
    public static final int ID_E6 = 17;
    public static final int ID_E7 = 25;
    public static final int ID_F = 8;
    public static final int ID_F3 = 1;
    public static final int ID_F5 = 12;
    public static final int ID_F6 = 18;
    public static final int ID_F7 = 26;
    public static final int ID_F8 = 0;
    public static final int ID_G = 9;
    public static final int ID_G0 = 0;
    public static final int ID_G3 = 2;
    public static final int ID_G5 = 13;
    public static final int ID_G6 = 19;
    public static final int ID_G7 = 27;
    public static final int ID_G8 = 1;
    public static final int ID_H = 10;
    public static final int ID_H0 = 1;
    public static final int ID_H3 = 3;
    public static final int ID_H5 = 14;
    public static final int ID_H6 = 20;
    public static final int ID_H7 = 28;
    public static final int ID_H8 = 2;
    public static final int ID_I = 11;
    /**
     * ID_H0 is 1 and ID_I0 is 3, so a value that a name seems to follow in sequence can still
     * jump; check each value instead of inferring it from its neighbours.
     */
    public static final int ID_I0 = 3;
    public static final int ID_I3 = 4;
    public static final int ID_I5 = 15;
    public static final int ID_I6 = 21;
    public static final int ID_I7 = 29;
    public static final int ID_I8 = 3;
    public static final int ID_J = 12;
    public static final int ID_J0 = 4;
    public static final int ID_J3 = 5;
    public static final int ID_J5 = 16;
    public static final int ID_J6 = 22;
    public static final int ID_J7 = 30;
    public static final int ID_J8 = 4;
    public static final int ID_K = 13;
    public static final int ID_K0 = 5;
    public static final int ID_K3 = 6;
    public static final int ID_K5 = 17;
    public static final int ID_K6 = 23;
    public static final int ID_K7 = 31;
    public static final int ID_K8 = 5;
    public static final int ID_L = 14;
    public static final int ID_L0 = 6;
    public static final int ID_L3 = 7;
    public static final int ID_L5 = 18;
    public static final int ID_L6 = 24;
    public static final int ID_L7 = 32;
    public static final int ID_L8 = 6;
    public static final int ID_M = 15;
    public static final int ID_M0 = 7;
    public static final int ID_M2 = 0;
    public static final int ID_M3 = 8;
    public static final int ID_M5 = 19;
    public static final int ID_M6 = 25;
    public static final int ID_M7 = 33;
    public static final int ID_M8 = 7;
    public static final int ID_N = 16;
    public static final int ID_N0 = 8;
    public static final int ID_N2 = 1;
    public static final int ID_N3 = 9;
    public static final int ID_N5 = 20;
    public static final int ID_N6 = 26;
    public static final int ID_N7 = 34;
    public static final int ID_O = 17;
    public static final int ID_O0 = 9;
    public static final int ID_O2 = 2;
    public static final int ID_O5 = 21;
    public static final int ID_O7 = 35;
    public static final int ID_P = 18;
    public static final int ID_P0 = 10;
    public static final int ID_P2 = 3;
    public static final int ID_P5 = 22;
    public static final int ID_P6 = 0;
    public static final int ID_P7 = 36;
    public static final int ID_Q = 19;
    public static final int ID_Q0 = 11;
    public static final int ID_Q2 = 4;
    public static final int ID_Q3 = 0;
    public static final int ID_Q5 = 23;
    public static final int ID_Q6 = 1;
    public static final int ID_Q7 = 37;
    public static final int ID_R = 20;
    public static final int ID_R0 = 12;
    public static final int ID_R2 = 5;
    public static final int ID_R3 = 1;
    public static final int ID_R4 = 0;
    public static final int ID_R5 = 24;
    public static final int ID_R6 = 2;
    public static final int ID_R7 = 38;
    public static final int ID_S = 21;
    public static final int ID_S0 = 13;
    public static final int ID_S1 = 0;
    public static final int ID_S2 = 6;
    public static final int ID_S3 = 2;
    public static final int ID_S6 = 3;
    public static final int ID_S7 = 39;
    public static final int ID_T = 22;
    public static final int ID_T0 = 14;
    public static final int ID_T1 = 1;
    public static final int ID_T3 = 3;
    public static final int ID_T6 = 4;
    public static final int ID_T7 = 40;
    public static final int ID_U = 23;
    public static final int ID_U0 = 15;
    public static final int ID_U2 = 0;
    public static final int ID_U3 = 4;
    public static final int ID_U5 = 0;
    public static final int ID_U6 = 5;
    public static final int ID_U7 = 41;
    public static final int ID_V = 24;
    public static final int ID_V0 = 16;
    public static final int ID_V1 = 0;
    public static final int ID_V2 = 1;
    public static final int ID_V3 = 6;
    public static final int ID_V4 = 0;
    public static final int ID_V5 = 1;
    public static final int ID_V6 = 6;
    public static final int ID_V7 = 42;
    public static final int ID_W = 25;
    public static final int ID_W0 = 17;
    public static final int ID_W1 = 1;
    public static final int ID_W2 = 2;
    public static final int ID_W3 = 7;
    public static final int ID_W5 = 2;
    public static final int ID_W6 = 7;
    public static final int ID_W7 = 43;
    public static final int ID_X = 26;
    public static final int ID_X0 = 18;
    public static final int ID_X1 = 2;
    public static final int ID_X2 = 3;
    public static final int ID_X3 = 8;
    public static final int ID_X5 = 3;
    public static final int ID_X6 = 8;
    public static final int ID_X7 = 44;
    public static final int ID_Y0 = 19;
    public static final int ID_Y1 = 3;
    public static final int ID_Y2 = 4;
    public static final int ID_Y3 = 9;
    public static final int ID_Y4 = 0;
    public static final int ID_Y5 = 4;
    public static final int ID_Y6 = 9;
    public static final int ID_Y7 = 45;
    public static final int ID_Z0 = 20;
    public static final int ID_Z1 = 4;
    /**
     * ID_Z2 and ID_a2 both hold 5, so two constants adjacent in name can name the same position.
     */
    public static final int ID_Z2 = 5;
    public static final int ID_Z3 = 10;
    public static final int ID_Z5 = 5;
    public static final int ID_Z6 = 10;
    public static final int ID_Z7 = 46;
    public static final int ID_a1 = 21;
    public static final int ID_a2 = 5;
    public static final int ID_a3 = 6;
    public static final int ID_a6 = 6;
    public static final int ID_a7 = 12;
    public static final int ID_a8 = 47;
    public static final int ID_b1 = 22;
    public static final int ID_b2 = 6;
    public static final int ID_b3 = 7;
    public static final int ID_b6 = 7;
    public static final int ID_b7 = 14;
    public static final int ID_b8 = 48;
    public static final int ID_c0 = 0;
    public static final int ID_c1 = 23;
    public static final int ID_c2 = 7;
    public static final int ID_c3 = 8;
    public static final int ID_c5 = 0;
    public static final int ID_c6 = 8;
    public static final int ID_c8 = 49;
    public static final int ID_d0 = 1;
    public static final int ID_d1 = 24;
    public static final int ID_d2 = 8;
    public static final int ID_d3 = 9;
    public static final int ID_d4 = 0;
    public static final int ID_d5 = 1;
    public static final int ID_d6 = 9;
    public static final int ID_d7 = 0;
    public static final int ID_d8 = 50;
    public static final int ID_e0 = 2;
    public static final int ID_e1 = 25;
    public static final int ID_e2 = 9;
    public static final int ID_e3 = 10;
    public static final int ID_e4 = 1;
    public static final int ID_e5 = 2;
    public static final int ID_e8 = 51;
    public static final int ID_f0 = 3;
    public static final int ID_f1 = 26;
    public static final int ID_f2 = 10;
    public static final int ID_f3 = 11;
    public static final int ID_f5 = 3;
    public static final int ID_f7 = 0;
    public static final int ID_f8 = 52;
    public static final int ID_g0 = 4;
    public static final int ID_g1 = 27;
    public static final int ID_g2 = 11;
    public static final int ID_g3 = 12;
    public static final int ID_g4 = 0;
    public static final int ID_g5 = 4;
    public static final int ID_g7 = 1;
    public static final int ID_g8 = 53;
    public static final int ID_h0 = 5;
    public static final int ID_h1 = 28;
    public static final int ID_h2 = 12;
    public static final int ID_h3 = 13;
    public static final int ID_h4 = 1;
    public static final int ID_h5 = 5;
    public static final int ID_h7 = 2;
    public static final int ID_h8 = 54;
    public static final int ID_i0 = 6;
    public static final int ID_i1 = 29;
    /**
     * ID_h2 is 12 and ID_i2 is 15, skipping 13 and 14, while the neighbours on either side step by
     * one; a constant added between them needs its value checked against the array, not counted
     * from the names.
     */
    public static final int ID_i2 = 15;
    public static final int ID_i3 = 14;
    public static final int ID_i5 = 6;
    public static final int ID_i7 = 3;
    public static final int ID_i8 = 55;
    public static final int ID_j0 = 7;
    public static final int ID_j1 = 30;
    public static final int ID_j2 = 16;
    public static final int ID_j3 = 15;
    public static final int ID_j5 = 7;
    public static final int ID_j7 = 4;
    public static final int ID_j8 = 56;
    public static final int ID_k0 = 8;
    public static final int ID_k1 = 31;
    public static final int ID_k3 = 16;
    public static final int ID_k4 = 0;
    public static final int ID_k5 = 8;
    public static final int ID_k7 = 5;
    public static final int ID_k8 = 57;
    public static final int ID_l0 = 9;
    public static final int ID_l1 = 32;
    public static final int ID_l2 = 0;
    public static final int ID_l3 = 19;
    public static final int ID_l4 = 1;
    public static final int ID_l5 = 9;
    public static final int ID_l7 = 6;
    public static final int ID_l8 = 58;
    public static final int ID_m0 = 10;
    public static final int ID_m1 = 33;
    public static final int ID_m3 = 20;
    public static final int ID_m4 = 2;
    public static final int ID_m7 = 7;
    public static final int ID_m8 = 59;
    public static final int ID_n = 0;
    public static final int ID_n0 = 11;
    public static final int ID_n1 = 34;
    public static final int ID_n3 = 21;
    public static final int ID_n6 = 0;
    public static final int ID_n7 = 8;
    public static final int ID_n8 = 60;
    public static final int ID_o = 1;
    public static final int ID_o0 = 12;
    public static final int ID_o1 = 35;
    public static final int ID_o4 = 0;
    public static final int ID_o5 = 2;
    public static final int ID_o6 = 1;
    public static final int ID_o7 = 9;
    public static final int ID_o8 = 61;
    public static final int ID_p = 2;
    public static final int ID_p0 = 13;
    public static final int ID_p1 = 36;
    public static final int ID_p3 = 0;
    public static final int ID_p4 = 1;
    public static final int ID_p5 = 3;
    public static final int ID_p6 = 2;
    public static final int ID_p7 = 10;
    /**
     * After ID_o8 = 61 the values jump to ID_p8 = 64; no constant in this class holds 62 or 63, so
     * those positions have no name here.
     */
    public static final int ID_p8 = 64;
    public static final int ID_q0 = 14;
    public static final int ID_q1 = 37;
    public static final int ID_q2 = 0;
    public static final int ID_q3 = 1;
    public static final int ID_q4 = 2;
    public static final int ID_q5 = 4;
    public static final int ID_q6 = 3;
    public static final int ID_q7 = 11;
    public static final int ID_q8 = 65;
    public static final int ID_r0 = 15;
    /**
     * ID_a1 = 21 rises by one per letter to ID_q1 = 37, then ID_r1 = 39 skips 38 and the run ends
     * at ID_t1 = 41.
     */
    public static final int ID_r1 = 39;
    public static final int ID_r2 = 1;
    public static final int ID_r3 = 2;
    public static final int ID_r5 = 5;
    public static final int ID_r6 = 4;
    public static final int ID_r7 = 12;
    public static final int ID_r8 = 66;
    public static final int ID_s0 = 16;
    public static final int ID_s1 = 40;
    public static final int ID_s2 = 2;
    public static final int ID_s3 = 3;
    public static final int ID_s5 = 6;
    public static final int ID_s6 = 5;
    public static final int ID_s7 = 13;
    public static final int ID_s8 = 67;
    public static final int ID_t0 = 17;
    public static final int ID_t1 = 41;
    public static final int ID_t4 = 0;
    public static final int ID_t6 = 6;
    public static final int ID_t7 = 14;
    public static final int ID_t8 = 68;
    public static final int ID_u0 = 18;
    public static final int ID_u3 = 1;
    public static final int ID_u4 = 1;
    public static final int ID_u5 = 0;
    public static final int ID_u6 = 7;
    public static final int ID_u7 = 15;
    public static final int ID_u8 = 69;
    public static final int ID_v0 = 19;
    public static final int ID_v3 = 2;
    public static final int ID_v4 = 2;
    public static final int ID_v5 = 2;
    public static final int ID_v6 = 8;
    public static final int ID_v7 = 16;
    public static final int ID_v8 = 70;
    public static final int ID_w0 = 20;
    public static final int ID_w3 = 3;
    public static final int ID_w4 = 3;
    public static final int ID_w5 = 3;
    public static final int ID_w6 = 9;
    public static final int ID_w7 = 17;
    public static final int ID_w8 = 71;
    /**
     * ID_x, ID_y and ID_z are 0, 1 and 2, the same three values as ID_n, ID_o and ID_p; reading
     * with ID_z needs an array of at least three entries, which STYLEABLE_b, STYLEABLE_c and the
     * other single-entry arrays do not have.
     */
    public static final int ID_x = 0;
    public static final int ID_x0 = 21;
    public static final int ID_x1 = 0;
    public static final int ID_x3 = 4;
    public static final int ID_x4 = 4;
    public static final int ID_x5 = 4;
    public static final int ID_x6 = 10;
    public static final int ID_x7 = 18;
    public static final int ID_x8 = 72;
    public static final int ID_y = 1;
    public static final int ID_y0 = 23;
    public static final int ID_y1 = 1;
    public static final int ID_y3 = 5;
    public static final int ID_y5 = 5;
    public static final int ID_y6 = 11;
    public static final int ID_y7 = 19;
    /**
     * At 73 this is the largest value among the index constants and exactly the last legal
     * subscript of STYLEABLE_e7, which has 74 entries; STYLEABLE_v (127), STYLEABLE_K1 (111),
     * STYLEABLE_H1 (109) and STYLEABLE_I1 (90) also reach it, while every other array here is
     * shorter and would throw.
     */
    public static final int ID_y8 = 73;
    public static final int ID_z = 2;
    public static final int ID_z3 = 7;
    public static final int ID_z5 = 6;
    public static final int ID_z6 = 12;
    public static final int ID_z7 = 20;
    /**
     * Holds 29 ids in rising order, so its legal subscripts run from 0 to 28; an index of 21
     * returns 2130969410, and 2130968878 sits at index 3 here but at index 5 in STYLEABLE_D8, so a
     * position computed for one array cannot be reused for the other.
     */
    public static final int[] STYLEABLE_a = {2130968651, 2130968658, 2130968659, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968924, 2130968943, 2130968944, 2130968979, 2130969099, 2130969107, 2130969116, 2130969117, 2130969123, 2130969136, 2130969158, 2130969287, 2130969410, 2130969458, 2130969465, 2130969466, 2130969573, 2130969577, 2130969696, 2130969710};
    /**
     * final fixes only which array the field refers to; the elements can still be assigned, and
     * since every reader shares this one array object, a write anywhere changes what all later
     * reads see.
     */
    public static final int[] STYLEABLE_b = {16842931};
    public static final int[] STYLEABLE_c = {16843071};
    /**
     * Has length 0, so any subscript, 0 included, throws ArrayIndexOutOfBoundsException and a loop
     * over it runs zero times; STYLEABLE_q is a separate zero-length array, so the two are equal
     * under Arrays.equals but not under ==.
     */
    public static final int[] STYLEABLE_d = new int[0];
    /**
     * Its first two values match the first two of STYLEABLE_a, and 2130969099 appears in both, yet
     * at index 3 here and index 13 there, so the same id can need different positions in different
     * arrays.
     */
    public static final int[] STYLEABLE_e = {2130968651, 2130968658, 2130968794, 2130969099, 2130969577, 2130969710};
    public static final int[] STYLEABLE_f = {2130969006, 2130969142};
    public static final int[] STYLEABLE_g = {16842994, 2130968724, 2130968727, 2130969276, 2130969277, 2130969406, 2130969522, 2130969530};
    /**
     * STYLEABLE_g6 further down holds the same six values in the same order but is a distinct
     * array object; a change written into one is not seen through the other, so an edit meant for
     * both has to be made in both places.
     */
    public static final int[] STYLEABLE_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at index 1 here but at index 0 in STYLEABLE_j and STYLEABLE_h6, another case
     * where an equal id takes a different position.
     */
    public static final int[] STYLEABLE_i = {16842960, 16843161};
    public static final int[] STYLEABLE_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine entries, legal subscripts 0 to 8; 2130968979 is at index 3 here, index 12 in
     * STYLEABLE_a, index 2 in STYLEABLE_Z and is the only entry of STYLEABLE_P1, one of many ids
     * that recur across arrays at shifting positions.
     */
    public static final int[] STYLEABLE_k = {16842964, 16843919, 16844096, 2130968979, 2130969007, 2130969265, 2130969266, 2130969267, 2130969563};
    public static final int[] STYLEABLE_l = {2130969554, 2130969555, 2130969559, 2130969560};
    public static final int[] STYLEABLE_m = {2130969261, 2130969262, 2130969263};
    public static final int[] STYLEABLE_q = new int[0];
    public static final int[] STYLEABLE_r = {16843033, 2130969543, 2130969693, 2130969694};
    public static final int[] STYLEABLE_s = {16843074, 2130969687, 2130969688, 2130969689};
    public static final int[] STYLEABLE_t = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries, subscripts 0 to 21; 2130969077 and 2130969086 sit at 16 and 17 and 2130969619
     * and 2130969668 at 20 and 21, while the same four close STYLEABLE_O6 at indexes 12 to 15.
     */
    public static final int[] STYLEABLE_u = {16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968959, 2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968983, 2130969039, 2130969077, 2130969086, 2130969187, 2130969269, 2130969619, 2130969668};
    /**
     * At 127 entries this is the longest array in the class, so every index constant here, the
     * largest being 73, lands inside it; being in range does not make a constant belong to this
     * array.
     */
    public static final int[] STYLEABLE_v = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968613, 2130968615, 2130968616, 2130968617, 2130968618, 2130968642, 2130968696, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968729, 2130968730, 2130968747, 2130968758, 2130968807, 2130968808, 2130968809, 2130968811, 2130968812, 2130968813, 2130968814, 2130968839, 2130968841, 2130968864, 2130968893, 2130968939, 2130968940, 2130968941, 2130968949, 2130968954, 2130968972, 2130968973, 2130968976, 2130968977, 2130968978, 2130969116, 2130969134, 2130969272, 2130969273, 2130969274, 2130969275, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969436, 2130969437, 2130969438, 2130969457, 2130969459, 2130969470, 2130969472, 2130969473, 2130969474, 2130969493, 2130969494, 2130969495, 2130969496, 2130969540, 2130969541, 2130969584, 2130969642, 2130969644, 2130969645, 2130969646, 2130969648, 2130969649, 2130969650, 2130969651, 2130969657, 2130969658, 2130969713, 2130969714, 2130969716, 2130969717, 2130969752, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770};
    /**
     * 27 entries, subscripts 0 to 26, so among the letter runs ID_X = 26 is the largest value that
     * stays inside it.
     */
    public static final int[] STYLEABLE_w = {2130968641, 2130968652, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130969119, 2130969120, 2130969186, 2130969345, 2130969350, 2130969416, 2130969418, 2130969750, 2130969751};
    public static final int[] STYLEABLE_Y = {16843065, 2130969104, 2130969137, 2130969358, 2130969512, 2130969514, 2130969726, 2130969729, 2130969734};
    /**
     * 17 entries, subscripts 0 to 16; its ids from 2130969025 to 2130969031 are consecutive at
     * indexes 3 to 9, so within that stretch the index equals the id minus 2130969022, a relation
     * that stops holding at index 10.
     */
    public static final int[] STYLEABLE_Z = {2130968614, 2130968660, 2130968979, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969108, 2130969355, 2130969409, 2130969428, 2130969430, 2130969431, 2130969480};
    public static final int[] STYLEABLE_a0 = {16843072, 2130968870, 2130969152, 2130969499, 2130969507};
    /**
     * 24 entries; its first five values match STYLEABLE_n5 at the same indexes 0 to 4, but at
     * index 5 this array holds 2130968686 while STYLEABLE_n5 holds 2130968895, so shared positions
     * end there.
     */
    public static final int[] STYLEABLE_b0 = {16843039, 16843040, 16843840, 2130968660, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968691, 2130968692, 2130968693, 2130968694, 2130969093, 2130969292, 2130969293, 2130969294, 2130969428, 2130969430, 2130969431, 2130969435, 2130969499, 2130969507, 2130969511};
    public static final int[] STYLEABLE_z0 = {2130968622};
    public static final int[] STYLEABLE_A0 = {2130969469, 2130969510};
    /**
     * 2130968887 is index 10 here but index 3 in STYLEABLE_m5, which also keeps 2130968886 and
     * 2130968889 that this array leaves out between its own neighbours.
     */
    public static final int[] STYLEABLE_B0 = {16843071, 16843072, 2130968733, 2130968734, 2130968735, 2130968737, 2130968738, 2130968739, 2130968884, 2130968885, 2130968887, 2130968888, 2130968890};
    public static final int[] STYLEABLE_C0 = {2130968741};
    public static final int[] STYLEABLE_E0 = {16843016, 2130968744, 2130968745, 2130968746};
    /**
     * 42 entries, subscripts 0 to 41.
     */
    public static final int[] STYLEABLE_F0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968750, 2130968751, 2130968755, 2130968756, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968995, 2130969105, 2130969124, 2130969128, 2130969482, 2130969499, 2130969507, 2130969519, 2130969659, 2130969669};
    public static final int[] STYLEABLE_u1 = {2130968749, 2130968770, 2130968771, 2130968772, 2130969497, 2130969531, 2130969532};
    public static final int[] STYLEABLE_v1 = {2130969138, 2130969140, 2130969141};
    public static final int[] STYLEABLE_w1 = {2130968783, 2130968786};
    public static final int[] STYLEABLE_z1 = {2130968784, 2130969323, 2130969498};
    /**
     * 24 entries, subscripts 0 to 23, mostly app ids in rising order with a consecutive stretch
     * from 2130969009 to 2130969016 at indexes 4 to 11.
     */
    public static final int[] STYLEABLE_D1 = {2130968798, 2130968799, 2130968800, 2130968891, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969024, 2130969088, 2130969349, 2130969487, 2130969489, 2130969564, 2130969696, 2130969698, 2130969699, 2130969706, 2130969709, 2130969712};
    public static final int[] STYLEABLE_E1 = {2130969197, 2130969198};
    public static final int[] STYLEABLE_F1 = {16843173, 16843551, 16844359, 2130968623, 2130969182};
    public static final int[] STYLEABLE_G1 = {16843015, 2130968721, 2130968731, 2130968732};
    /**
     * 109 entries, subscripts 0 to 108; its long stretch from 2130969199 to 2130969240 is shared
     * with STYLEABLE_I1, STYLEABLE_K1 and STYLEABLE_E2, each of which starts that stretch at a
     * different index.
     */
    public static final int[] STYLEABLE_H1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968680, 2130968681, 2130968682, 2130968743, 2130968874, 2130968958, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969400, 2130969401, 2130969444, 2130969451, 2130969738, 2130969740, 2130969753};
    /**
     * 90 entries, subscripts 0 to 89; unlike STYLEABLE_H1 it keeps 2130969190 and ends with
     * 2130969259.
     */
    public static final int[] STYLEABLE_I1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968680, 2130968681, 2130968682, 2130968743, 2130968871, 2130968874, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969190, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969259};
    public static final int[] STYLEABLE_J1 = {2130968876, 2130969455};
    /**
     * Matches STYLEABLE_H1 through index 12, then inserts 16843189 and 16843190 at 13 and 14, so
     * 16843551 moves from index 13 there to 15 here; it also adds 2130968938 and drops the final
     * 2130969753, giving 111 entries.
     */
    public static final int[] STYLEABLE_K1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968680, 2130968681, 2130968682, 2130968743, 2130968874, 2130968938, 2130968958, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969400, 2130969401, 2130969444, 2130969451, 2130969738, 2130969740};
    public static final int[] STYLEABLE_L1 = {2130969181, 2130969562};
    /**
     * Starts with 16842931, the only entry of STYLEABLE_b and also the first of STYLEABLE_G2 and
     * STYLEABLE_K4; index 0 reads that same id in all four.
     */
    public static final int[] STYLEABLE_M1 = {16842931, 2130969194, 2130969195, 2130969196, 2130969241, 2130969253, 2130969254};
    public static final int[] STYLEABLE_N1 = {2130968640, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968925, 2130968926};
    public static final int[] STYLEABLE_O1 = {2130968636, 2130968637, 2130968679, 2130968806, 2130968963, 2130969092, 2130969539, 2130969671};
    public static final int[] STYLEABLE_P1 = {2130968979};
    public static final int[] STYLEABLE_Q1 = {2130968797, 2130968979, 2130969017, 2130969018, 2130969105, 2130969519, 2130969523};
    public static final int[] STYLEABLE_R1 = {2130968683, 2130968684};
    public static final int[] STYLEABLE_U1 = {16842766, 2130968660, 2130968661, 2130968695, 2130968979, 2130968995, 2130969032, 2130969033, 2130969105, 2130969122, 2130969347, 2130969464, 2130969482, 2130969499, 2130969507, 2130969519, 2130969746};
    /**
     * The only entry, 2130968683, is also index 0 of STYLEABLE_R1, so index 0 reads the same id in
     * both while STYLEABLE_R1 alone has an index 1.
     */
    public static final int[] STYLEABLE_k2 = {2130968683};
    public static final int[] STYLEABLE_m2 = {2130969169, 2130969270};
    public static final int[] STYLEABLE_n2 = {2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084};
    public static final int[] STYLEABLE_o2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969076, 2130969085, 2130969086, 2130969087, 2130969745};
    public static final int[] STYLEABLE_p2 = {16843017, 16843264, 2130969090};
    public static final int[] STYLEABLE_t2 = {16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_u2 = {16842755, 16842961};
    public static final int[] STYLEABLE_v2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_w2 = {16843173, 16844052};
    public static final int[] STYLEABLE_x2 = {2130968625, 2130968715, 2130968892, 2130968913, 2130969426, 2130969483, 2130969484, 2130969485, 2130969755};
    public static final int[] STYLEABLE_y2 = {2130969292, 2130969293, 2130969294, 2130969428, 2130969430, 2130969431, 2130969433, 2130969435};
    /**
     * 18 entries; it opens with ten consecutive ids 16843551 to 16843560 at indexes 0 to 9, and
     * STYLEABLE_N8 repeats indexes 1 to 11 of this array one position lower.
     */
    public static final int[] STYLEABLE_z2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968917, 2130969091, 2130969400, 2130969402, 2130969738, 2130969740};
    /**
     * Leaves out 16843552 and 16843553 that STYLEABLE_z2 keeps, so from 16843554 on every shared
     * id sits two positions earlier here, and it extends to 20 entries with 2130969757 to
     * 2130969760 at 16 to 19.
     */
    public static final int[] STYLEABLE_A2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968917, 2130969091, 2130969400, 2130969402, 2130969738, 2130969740, 2130969757, 2130969758, 2130969759, 2130969760};
    public static final int[] STYLEABLE_B2 = {2130968917, 2130968958, 2130969091, 2130969179, 2130969402, 2130969444, 2130969446, 2130969447, 2130969448, 2130969449, 2130969533, 2130969738};
    /**
     * Matches STYLEABLE_A2 at indexes 0 to 15, but index 16 holds 2130969756 here and 2130969757
     * there, and the last index 19 holds 2130969759 against 2130969760; a constant of 16 to 19
     * reads a different id depending on which of the two arrays it is used with.
     */
    public static final int[] STYLEABLE_C2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968917, 2130969091, 2130969400, 2130969402, 2130969738, 2130969740, 2130969756, 2130969757, 2130969758, 2130969759};
    public static final int[] STYLEABLE_D2 = {2130969091, 2130969402, 2130969403, 2130969404, 2130969419, 2130969421, 2130969422, 2130969742, 2130969743, 2130969744};
    /**
     * 67 entries; in the run starting at 2130969199 it omits 2130969230, which STYLEABLE_H1,
     * STYLEABLE_I1 and STYLEABLE_K1 keep, so each id after that gap is one position earlier
     * relative to the start of the run.
     */
    public static final int[] STYLEABLE_E2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968680, 2130968681, 2130968682, 2130968743, 2130968874, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969346, 2130969352, 2130969357, 2130969361};
    public static final int[] STYLEABLE_F2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968944, 2130968952, 2130969353, 2130969518};
    public static final int[] STYLEABLE_G2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_H2 = {2130969135, 2130969139};
    public static final int[] STYLEABLE_I2 = {16843436, 16843437};
    public static final int[] STYLEABLE_J2 = {2130968653, 2130968654, 2130968655, 2130968656, 2130968660};
    public static final int[] STYLEABLE_K2 = {2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300};
    public static final int[] STYLEABLE_L2 = {16843296, 16843916, 2130968971, 2130969526, 2130969527, 2130969528, 2130969529};
    /**
     * 22 entries, subscripts 0 to 21.
     */
    public static final int[] STYLEABLE_T2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968901, 2130968979, 2130969123, 2130969125, 2130969126, 2130969127, 2130969129, 2130969130, 2130969482, 2130969499, 2130969507, 2130969565, 2130969566, 2130969711};
    public static final int[] STYLEABLE_o3 = {16842766, 2130968748, 2130969497, 2130969532};
    public static final int[] STYLEABLE_t3 = {16843277, 2130968660, 2130968927, 2130968928, 2130968929, 2130968930, 2130969415, 2130969471, 2130969771, 2130969772, 2130969773};
    public static final int[] STYLEABLE_D3 = {16843191, 16843192, 16843193, 16843194, 2130969150, 2130969162, 2130969163, 2130969170, 2130969171, 2130969176};
    public static final int[] STYLEABLE_O3 = {16843237, 2130968736, 2130968750, 2130968752, 2130968753, 2130968754, 2130968755, 2130969482, 2130969499, 2130969507, 2130969556, 2130969565, 2130969566};
    public static final int[] STYLEABLE_P3 = {16843015, 2130968721, 2130968723, 2130968725, 2130968726, 2130968731, 2130968742, 2130968757, 2130968996, 2130969003, 2130969748};
    public static final int[] STYLEABLE_a4 = {2130969557, 2130969558};
    public static final int[] STYLEABLE_b4 = {2130968945, 2130968950, 2130968951, 2130968953, 2130969188};
    public static final int[] STYLEABLE_c4 = {2130968731, 2130969748};
    /**
     * The pair 2130969499, 2130969507 is at 0 and 1 here, at 21 and 22 in STYLEABLE_b0 and at 6
     * and 7 in STYLEABLE_n5, and it recurs in many other arrays at other positions.
     */
    public static final int[] STYLEABLE_f4 = {2130969499, 2130969507};
    public static final int[] STYLEABLE_i4 = {2130969674, 2130969675, 2130969676, 2130969677, 2130969730, 2130969731, 2130969732};
    public static final int[] STYLEABLE_j4 = {16843958, 16844159, 2130969269};
    /**
     * Differs from STYLEABLE_j4 only at index 0, 16842804 here against 16843958 there; indexes 1
     * and 2 read the same ids in both.
     */
    public static final int[] STYLEABLE_n4 = {16842804, 16844159, 2130969269};
    public static final int[] STYLEABLE_r4 = {2130968660, 2130968785, 2130969180};
    public static final int[] STYLEABLE_s4 = {2130969288, 2130969290, 2130969409, 2130969574, 2130969697};
    public static final int[] STYLEABLE_y4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_z4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968624, 2130968877, 2130969129, 2130969130, 2130969417, 2130969513, 2130969719};
    public static final int[] STYLEABLE_A4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969463, 2130969567};
    public static final int[] STYLEABLE_B4 = {2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367};
    public static final int[] STYLEABLE_C4 = {2130968629, 2130968958, 2130969399, 2130969401, 2130969444, 2130969738};
    public static final int[] STYLEABLE_D4 = {2130969420, 2130969423};
    public static final int[] STYLEABLE_E4 = {2130968633, 2130968914, 2130969190, 2130969368, 2130969400, 2130969520};
    public static final int[] STYLEABLE_F4 = {2130968931, 2130969191};
    public static final int[] STYLEABLE_G4 = {2130969616, 2130969617, 2130969618};
    public static final int[] STYLEABLE_H4 = {16843093, 16843097, 16843173, 2130969291, 2130969499};
    public static final int[] STYLEABLE_I4 = {2130968612, 2130968660, 2130968979, 2130969148, 2130969149, 2130969154, 2130969155, 2130969159, 2130969160, 2130969161, 2130969173, 2130969174, 2130969175, 2130969176, 2130969185, 2130969354};
    public static final int[] STYLEABLE_J4 = {2130969098, 2130969157, 2130969356, 2130969428, 2130969433, 2130969435, 2130969499, 2130969507};
    /**
     * 36 entries, subscripts 0 to 35.
     */
    public static final int[] STYLEABLE_K4 = {16842931, 16842964, 16842973, 16843039, 2130968698, 2130968950, 2130968951, 2130968969, 2130968979, 2130969098, 2130969149, 2130969151, 2130969153, 2130969154, 2130969155, 2130969156, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969172, 2130969174, 2130969176, 2130969177, 2130969354, 2130969499, 2130969507, 2130969568, 2130969569, 2130969570, 2130969571, 2130969720};
    public static final int[] STYLEABLE_L4 = {2130968782, 2130969615};
    public static final int[] STYLEABLE_M4 = {2130968955, 2130968956, 2130968957, 2130969268, 2130969342, 2130969351, 2130969405, 2130969413, 2130969424, 2130969722, 2130969723, 2130969724};
    public static final int[] STYLEABLE_N4 = {16843126, 16843465, 2130969425};
    public static final int[] STYLEABLE_O4 = {2130969553};
    /**
     * Five entries, subscripts 0 to 4; 16843551 is index 1 here but index 0 in STYLEABLE_z2.
     */
    public static final int[] STYLEABLE_P4 = {16842972, 16843551, 2130969230, 2130969400, 2130969753};
    public static final int[] STYLEABLE_Q4 = {2130969323};
    public static final int[] STYLEABLE_S4 = {2130969359, 2130969749};
    public static final int[] STYLEABLE_T4 = {2130969427, 2130969434};
    public static final int[] STYLEABLE_U4 = {16842948, 16842987, 16842993, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969192, 2130969481, 2130969538, 2130969544};
    public static final int[] STYLEABLE_W4 = {2130969143};
    public static final int[] STYLEABLE_X4 = {2130968690};
    public static final int[] STYLEABLE_Z4 = {16842804, 16843087, 16843088, 2130968660, 2130968932, 2130968934, 2130968979, 2130969089, 2130969106, 2130969409, 2130969565, 2130969566, 2130969695};
    /**
     * 29 entries, the same count as STYLEABLE_a, so both take subscripts 0 to 28 even though their
     * ids differ.
     */
    public static final int[] STYLEABLE_a5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627, 2130968643, 2130968650, 2130968660, 2130968787, 2130968869, 2130968933, 2130969094, 2130969098, 2130969106, 2130969131, 2130969189, 2130969467, 2130969468, 2130969490, 2130969491, 2130969492, 2130969572, 2130969581, 2130969747, 2130969754};
    public static final int[] STYLEABLE_b5 = {2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906};
    public static final int[] STYLEABLE_m5 = {2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130969499, 2130969507, 2130969565, 2130969566};
    public static final int[] STYLEABLE_n5 = {16843039, 16843040, 16843840, 2130968660, 2130968685, 2130968895, 2130969499, 2130969507};
    /**
     * 25 entries, subscripts 0 to 24.
     */
    public static final int[] STYLEABLE_t5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969095, 2130969096, 2130969183, 2130969184, 2130969360, 2130969672, 2130969673, 2130969678, 2130969679, 2130969680, 2130969684, 2130969685, 2130969686, 2130969690, 2130969691, 2130969692, 2130969726, 2130969727, 2130969728, 2130969733};
    public static final int[] STYLEABLE_S5 = {2130969535, 2130969536, 2130969537};
    public static final int[] STYLEABLE_T5 = {16843039, 2130968610, 2130968630, 2130968657, 2130968660, 2130968661, 2130968979, 2130969343, 2130969499, 2130969507};
    public static final int[] STYLEABLE_e6 = {16842930, 16843126, 16843131, 16843362, 2130969458};
    public static final int[] STYLEABLE_f6 = {16842960, 2130968875};
    /**
     * Same six ids in the same order as STYLEABLE_h, held in a separate array object.
     */
    public static final int[] STYLEABLE_g6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_h6 = {16843161};
    public static final int[] STYLEABLE_i6 = {2130968935};
    public static final int[] STYLEABLE_j6 = {16843044, 16843045, 16843074, 2130969521, 2130969542, 2130969582, 2130969583, 2130969585, 2130969681, 2130969682, 2130969683, 2130969725, 2130969735, 2130969736};
    public static final int[] STYLEABLE_k6 = {2130969748};
    public static final int[] STYLEABLE_l6 = {16842754, 16842994, 16843087};
    /**
     * 27 entries; ids run consecutively from 2130969586 at index 0 to 2130969607 at index 21, then
     * skip 2130969608 and 2130969611, so index 22 holds 2130969609, not 2130969608, and a position
     * cannot be found by subtracting the first id.
     */
    public static final int[] STYLEABLE_m6 = {2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969609, 2130969610, 2130969612, 2130969613, 2130969614};
    public static final int[] STYLEABLE_O6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969077, 2130969086, 2130969619, 2130969668};
    public static final int[] STYLEABLE_c7 = {2130969663};
    /**
     * 74 entries, subscripts 0 to 73, so 73 is the largest index any array below STYLEABLE_v's
     * size reaches here and the exact last position of this array.
     */
    public static final int[] STYLEABLE_e7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968915, 2130968916, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004, 2130969005, 2130969008, 2130969100, 2130969101, 2130969102, 2130969103, 2130969109, 2130969110, 2130969111, 2130969112, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969452, 2130969453, 2130969454, 2130969460, 2130969461, 2130969462, 2130969499, 2130969507, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969578, 2130969579, 2130969580};
    public static final int[] STYLEABLE_z8 = {16842804, 2130968993, 2130968994};
    /**
     * 30 entries, subscripts 0 to 29.
     */
    public static final int[] STYLEABLE_D8 = {16842927, 16843072, 2130968722, 2130968795, 2130968796, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130969287, 2130969289, 2130969344, 2130969354, 2130969407, 2130969408, 2130969458, 2130969573, 2130969575, 2130969576, 2130969696, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969707, 2130969708};
    public static final int[] STYLEABLE_E8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660};
    /**
     * 11 entries; each is also in STYLEABLE_z2 one index higher, for example 16843552 is index 0
     * here and index 1 there.
     */
    public static final int[] STYLEABLE_N8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] STYLEABLE_O8 = {16842960, 2130968649, 2130968872, 2130968873, 2130968974, 2130969191, 2130969397, 2130969444, 2130969545, 2130969737, 2130969739};
    public static final int[] STYLEABLE_P8 = {2130968875, 2130969476, 2130969477, 2130969478, 2130969479};
    /**
     * Five entries, subscripts 0 to 4.
     */
    public static final int[] STYLEABLE_Q8 = {16842752, 16842970, 2130969429, 2130969432, 2130969670};
    public static final int[] STYLEABLE_R8 = {16842964, 2130968660, 2130968661};
    public static final int[] STYLEABLE_S8 = {16842948};
    /**
     * Three entries; 16842994 is index 1 here and in STYLEABLE_l6 but index 0 in STYLEABLE_g.
     */
    public static final int[] STYLEABLE_T8 = {16842960, 16842994, 16842995};
}
