/*
 * Holds a fixed table of attribute ids as public int arrays, plus many small int fields whose
 * values are zero-based positions within arrays of that kind. Nothing is computed. One static
 * initializer assigns every field from literals when the class is first initialized. The class
 * declares no methods, so the values never change after that, except through writes into an
 * array's elements. A caller reads an array and then the element at one of the index positions, so
 * an index is correct only for an array whose layout matches it. Every index value lies between 0
 * and 62.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices of single attributes within them.
 */
public final class StyleableIds {
  /**
   * Declared without an initializer, so it gets its value, 5, only in the static block. Because of
   * that it is not a compile-time constant, and javac will not copy it into other classes. Each
   * read goes through this field and, the first time, triggers class initialization. The same
   * holds for every field below.
   */
  public static final int attrIndexA;
  
  /**
   * Holds 0, the first slot. No array in this class is empty, so position 0 is in range for any of
   * them.
   */
  public static final int attrIndexA0;
  
  /**
   * Holds 2, so the array it is used with needs at least three entries. attrIdListJ, attrIdListH1
   * and the other two-entry arrays are too short for it.
   */
  public static final int attrIndexA2;
  
  /**
   * Holds 14, which needs an array of 15 or more entries. Only attrIdListBigJ, attrIdListM0,
   * attrIdListK1, attrIdListQ1, attrIdListL3, attrIdListJ4, attrIdListBigJ4 and attrIdListZ4 are
   * that long.
   */
  public static final int attrIndexA3;
  
  public static final int attrIndexA4;
  
  /**
   * First of a run: the static block gives the suffix-5 fields from attrIndexA5 to attrIndexZ5 the
   * values 26 to 51, one higher per letter. Only attrIdListBigJ (42 entries) and attrIdListZ4 (63)
   * reach position 26. From attrIndexQ5 = 42 upward, only attrIdListZ4 is long enough.
   */
  public static final int attrIndexA5;
  
  /**
   * Holds 6, one past attrIndexA. The unsuffixed fields from A to G run 5 through 11, then other
   * letters restart at lower values such as attrIndexI = 3 and attrIndexK = 0. Neighbouring names
   * therefore do not imply neighbouring positions.
   */
  public static final int attrIndexB;
  
  public static final int attrIndexB0;
  
  public static final int attrIndexB1;
  
  public static final int attrIndexB2;
  
  public static final int attrIndexB3;
  
  public static final int attrIndexB4;
  
  public static final int attrIndexB5;
  
  public static final int attrIndexC;
  
  public static final int attrIndexC0;
  
  public static final int attrIndexC2;
  
  public static final int attrIndexC3;
  
  public static final int attrIndexC4;
  
  public static final int attrIndexC5;
  
  public static final int attrIndexD;
  
  public static final int attrIndexD0;
  
  public static final int attrIndexD1;
  
  public static final int attrIndexD2;
  
  public static final int attrIndexD3;
  
  public static final int attrIndexD4;
  
  public static final int attrIndexD5;
  
  public static final int attrIndexE;
  
  public static final int attrIndexE0;
  
  public static final int attrIndexE1;
  
  public static final int attrIndexE2;
  
  public static final int attrIndexE3;
  
  public static final int attrIndexE4;
  
  public static final int attrIndexE5;
  
  public static final int attrIndexF;
  
  public static final int attrIndexF0;
  
  public static final int attrIndexF2;
  
  public static final int attrIndexF3;
  
  public static final int attrIndexF4;
  
  public static final int attrIndexF5;
  
  public static final int attrIndexG;
  
  public static final int attrIndexG0;
  
  public static final int attrIndexG1;
  
  public static final int attrIndexG2;
  
  public static final int attrIndexG3;
  
  public static final int attrIndexG4;
  
  public static final int attrIndexG5;
  
  public static final int attrIndexH1;
  
  public static final int attrIndexH2;
  
  public static final int attrIndexH4;
  
  public static final int attrIndexH5;
  
  public static final int attrIndexI;
  
  public static final int attrIndexI0;
  
  public static final int attrIndexI1;
  
  public static final int attrIndexI3;
  
  public static final int attrIndexI4;
  
  public static final int attrIndexI5;
  
  public static final int attrIndexJ2;
  
  public static final int attrIndexJ5;
  
  public static final int attrIndexK;
  
  public static final int attrIndexK0;
  
  public static final int attrIndexK1;
  
  public static final int attrIndexK2;
  
  public static final int attrIndexK3;
  
  public static final int attrIndexK4;
  
  public static final int attrIndexK5;
  
  public static final int attrIndexL;
  
  public static final int attrIndexL0;
  
  public static final int attrIndexL1;
  
  public static final int attrIndexL2;
  
  public static final int attrIndexL4;
  
  public static final int attrIndexL5;
  
  public static final int attrIndexM;
  
  public static final int attrIndexM1;
  
  public static final int attrIndexM2;
  
  public static final int attrIndexM3;
  
  public static final int attrIndexM4;
  
  public static final int attrIndexM5;
  
  public static final int attrIndexN;
  
  public static final int attrIndexN0;
  
  public static final int attrIndexN1;
  
  public static final int attrIndexN2;
  
  public static final int attrIndexN4;
  
  public static final int attrIndexN5;
  
  public static final int attrIndexO;
  
  public static final int attrIndexO0;
  
  public static final int attrIndexO2;
  
  public static final int attrIndexO3;
  
  public static final int attrIndexO4;
  
  public static final int attrIndexO5;
  
  public static final int attrIndexP;
  
  public static final int attrIndexP0;
  
  public static final int attrIndexP1;
  
  public static final int attrIndexP2;
  
  public static final int attrIndexP3;
  
  public static final int attrIndexP4;
  
  public static final int attrIndexP5;
  
  public static final int attrIndexQ;
  
  public static final int attrIndexQ0;
  
  public static final int attrIndexQ2;
  
  public static final int attrIndexQ3;
  
  public static final int attrIndexQ4;
  
  public static final int attrIndexQ5;
  
  public static final int attrIndexR;
  
  public static final int attrIndexR0;
  
  public static final int attrIndexR1;
  
  public static final int attrIndexR2;
  
  public static final int attrIndexR3;
  
  public static final int attrIndexR4;
  
  public static final int attrIndexR5;
  
  public static final int attrIndexS;
  
  public static final int attrIndexS0;
  
  public static final int attrIndexS1;
  
  public static final int attrIndexS3;
  
  public static final int attrIndexS4;
  
  public static final int attrIndexS5;
  
  public static final int attrIndexT;
  
  public static final int attrIndexT0;
  
  public static final int attrIndexT1;
  
  public static final int attrIndexT2;
  
  public static final int attrIndexT3;
  
  public static final int attrIndexT4;
  
  public static final int attrIndexT5;
  
  public static final int attrIndexU;
  
  public static final int attrIndexU0;
  
  public static final int attrIndexU1;
  
  public static final int attrIndexU2;
  
  public static final int attrIndexU3;
  
  public static final int attrIndexU4;
  
  public static final int attrIndexU5;
  
  public static final int attrIndexV;
  
  public static final int attrIndexV0;
  
  public static final int attrIndexV1;
  
  public static final int attrIndexV3;
  
  public static final int attrIndexV4;
  
  public static final int attrIndexV5;
  
  public static final int attrIndexW;
  
  public static final int attrIndexW0;
  
  public static final int attrIndexW1;
  
  public static final int attrIndexW2;
  
  public static final int attrIndexW3;
  
  public static final int attrIndexW4;
  
  public static final int attrIndexW5;
  
  public static final int attrIndexX;
  
  public static final int attrIndexX0;
  
  public static final int attrIndexX1;
  
  public static final int attrIndexX2;
  
  public static final int attrIndexX3;
  
  public static final int attrIndexX5;
  
  public static final int attrIndexY;
  
  public static final int attrIndexY0;
  
  public static final int attrIndexY1;
  
  public static final int attrIndexY4;
  
  public static final int attrIndexY5;
  
  public static final int attrIndexZ;
  
  public static final int attrIndexZ0;
  
  public static final int attrIndexZ1;
  
  public static final int attrIndexZ2;
  
  public static final int attrIndexZ3;
  
  public static final int attrIndexZ5;
  
  public static final int attrIndexLa0;
  
  public static final int attrIndexLa1;
  
  public static final int attrIndexLa2;
  
  public static final int attrIndexLa3;
  
  public static final int attrIndexLa4;
  
  public static final int attrIndexLa5;
  
  /**
   * First suffix-6 field, set to 52. attrIndexLb6 to attrIndexLi6 take 55 to 62, which fit only
   * attrIdListZ4. attrIndexLk6, attrIndexLl6 and attrIndexMm6 drop back to 0, 1 and 2.
   */
  public static final int attrIndexLa6;
  
  public static final int attrIndexLb;
  
  public static final int attrIndexLb0;
  
  public static final int attrIndexLb1;
  
  public static final int attrIndexLb2;
  
  public static final int attrIndexLb4;
  
  public static final int attrIndexLb5;
  
  public static final int attrIndexLb6;
  
  public static final int attrIndexLc;
  
  public static final int attrIndexLc0;
  
  public static final int attrIndexLc1;
  
  public static final int attrIndexLc2;
  
  public static final int attrIndexLc3;
  
  public static final int attrIndexLc4;
  
  public static final int attrIndexLc5;
  
  public static final int attrIndexLc6;
  
  public static final int attrIndexLd;
  
  public static final int attrIndexLd0;
  
  public static final int attrIndexLd1;
  
  public static final int attrIndexLd2;
  
  public static final int attrIndexLd3;
  
  public static final int attrIndexLd4;
  
  public static final int attrIndexLd5;
  
  public static final int attrIndexLd6;
  
  public static final int attrIndexLe;
  
  public static final int attrIndexLe0;
  
  public static final int attrIndexLe2;
  
  public static final int attrIndexLe3;
  
  public static final int attrIndexLe4;
  
  public static final int attrIndexLe5;
  
  public static final int attrIndexLe6;
  
  public static final int attrIndexLf;
  
  public static final int attrIndexLf0;
  
  public static final int attrIndexLf1;
  
  public static final int attrIndexLf2;
  
  public static final int attrIndexLf4;
  
  public static final int attrIndexLf5;
  
  public static final int attrIndexLf6;
  
  public static final int attrIndexLg;
  
  public static final int attrIndexLg0;
  
  public static final int attrIndexLg1;
  
  public static final int attrIndexLg2;
  
  public static final int attrIndexLg3;
  
  public static final int attrIndexLg4;
  
  public static final int attrIndexLg5;
  
  public static final int attrIndexLg6;
  
  public static final int attrIndexLh;
  
  public static final int attrIndexLh0;
  
  public static final int attrIndexLh2;
  
  public static final int attrIndexLh3;
  
  public static final int attrIndexLh5;
  
  public static final int attrIndexLh6;
  
  public static final int attrIndexLi;
  
  public static final int attrIndexLi0;
  
  public static final int attrIndexLi1;
  
  public static final int attrIndexLi2;
  
  public static final int attrIndexLi3;
  
  public static final int attrIndexLi4;
  
  public static final int attrIndexLi5;
  
  public static final int attrIndexLi6;
  
  public static final int attrIndexLj0;
  
  public static final int attrIndexLj1;
  
  public static final int attrIndexLj2;
  
  public static final int attrIndexLj5;
  
  public static final int attrIndexLk;
  
  public static final int attrIndexLk0;
  
  public static final int attrIndexLk3;
  
  public static final int attrIndexLk4;
  
  public static final int attrIndexLk5;
  
  public static final int attrIndexLk6;
  
  public static final int attrIndexLl;
  
  public static final int attrIndexLl0;
  
  public static final int attrIndexLl1;
  
  public static final int attrIndexLl2;
  
  public static final int attrIndexLl4;
  
  public static final int attrIndexLl5;
  
  public static final int attrIndexLl6;
  
  public static final int attrIndexMm0;
  
  public static final int attrIndexMm1;
  
  public static final int attrIndexMm2;
  
  public static final int attrIndexMm3;
  
  public static final int attrIndexMm4;
  
  public static final int attrIndexMm5;
  
  public static final int attrIndexMm6;
  
  public static final int attrIndexNn;
  
  public static final int attrIndexNn0;
  
  public static final int attrIndexNn1;
  
  public static final int attrIndexNn2;
  
  public static final int attrIndexNn3;
  
  public static final int attrIndexNn4;
  
  public static final int attrIndexNn5;
  
  public static final int attrIndexOo;
  
  public static final int attrIndexOo0;
  
  public static final int attrIndexOo1;
  
  public static final int attrIndexOo3;
  
  public static final int attrIndexOo4;
  
  public static final int attrIndexOo5;
  
  public static final int attrIndexPp;
  
  public static final int attrIndexPp0;
  
  public static final int attrIndexPp1;
  
  public static final int attrIndexPp2;
  
  public static final int attrIndexPp3;
  
  public static final int attrIndexPp4;
  
  public static final int attrIndexPp5;
  
  public static final int attrIndexQq;
  
  public static final int attrIndexQq0;
  
  public static final int attrIndexQq1;
  
  public static final int attrIndexQq2;
  
  public static final int attrIndexQq3;
  
  public static final int attrIndexQq4;
  
  public static final int attrIndexQq5;
  
  public static final int attrIndexRr;
  
  public static final int attrIndexRr0;
  
  public static final int attrIndexRr1;
  
  public static final int attrIndexRr2;
  
  public static final int attrIndexRr3;
  
  public static final int attrIndexRr4;
  
  public static final int attrIndexRr5;
  
  public static final int attrIndexSs;
  
  public static final int attrIndexSs0;
  
  public static final int attrIndexSs1;
  
  public static final int attrIndexSs2;
  
  public static final int attrIndexSs3;
  
  public static final int attrIndexSs4;
  
  public static final int attrIndexSs5;
  
  public static final int attrIndexTt;
  
  public static final int attrIndexTt0;
  
  public static final int attrIndexTt1;
  
  public static final int attrIndexTt2;
  
  public static final int attrIndexTt3;
  
  public static final int attrIndexTt4;
  
  public static final int attrIndexTt5;
  
  public static final int attrIndexUu0;
  
  public static final int attrIndexUu1;
  
  public static final int attrIndexUu2;
  
  public static final int attrIndexUu3;
  
  public static final int attrIndexUu4;
  
  public static final int attrIndexUu5;
  
  public static final int attrIndexVv;
  
  public static final int attrIndexVv0;
  
  public static final int attrIndexVv1;
  
  public static final int attrIndexVv2;
  
  public static final int attrIndexVv3;
  
  public static final int attrIndexVv4;
  
  public static final int attrIndexVv5;
  
  public static final int attrIndexWw;
  
  public static final int attrIndexWw0;
  
  public static final int attrIndexWw1;
  
  public static final int attrIndexWw2;
  
  public static final int attrIndexWw3;
  
  public static final int attrIndexWw4;
  
  public static final int attrIndexWw5;
  
  public static final int attrIndexXx;
  
  public static final int attrIndexXx0;
  
  public static final int attrIndexXx1;
  
  public static final int attrIndexXx3;
  
  public static final int attrIndexXx4;
  
  public static final int attrIndexXx5;
  
  public static final int attrIndexYy;
  
  public static final int attrIndexYy0;
  
  public static final int attrIndexYy1;
  
  public static final int attrIndexYy2;
  
  public static final int attrIndexYy3;
  
  public static final int attrIndexYy4;
  
  public static final int attrIndexYy5;
  
  public static final int attrIndexZz;
  
  public static final int attrIndexZz1;
  
  public static final int attrIndexZz2;
  
  public static final int attrIndexZz3;
  
  public static final int attrIndexZz4;
  
  public static final int attrIndexZz5;
  
  /**
   * Only the reference is final. Any code holding this array can overwrite an element, and since
   * each field is one shared array, every later reader sees the new value.
   */
  public static final int[] attrIdListA;
  
  public static final int[] attrIdListJ;
  
  public static final int[] attrIdListM;
  
  public static final int[] attrIdListU;
  
  public static final int[] attrIdListH;
  
  public static final int[] attrIdListBigJ;
  
  public static final int[] attrIdListZ0;
  
  public static final int[] attrIdListH0;
  
  public static final int[] attrIdListJ0;
  
  public static final int[] attrIdListM0;
  
  public static final int[] attrIdListE1;
  
  public static final int[] attrIdListH1;
  
  public static final int[] attrIdListK1;
  
  public static final int[] attrIdListA1;
  
  public static final int[] attrIdListC1;
  
  public static final int[] attrIdListF1;
  
  public static final int[] attrIdListJ1;
  
  public static final int[] attrIdListO1;
  
  public static final int[] attrIdListQ1;
  
  public static final int[] attrIdListK2;
  
  public static final int[] attrIdListO2;
  
  public static final int[] attrIdListX2;
  
  public static final int[] attrIdListI2;
  
  public static final int[] attrIdListS2;
  
  public static final int[] attrIdListV2;
  
  public static final int[] attrIdListY2;
  
  public static final int[] attrIdListB3;
  
  public static final int[] attrIdListF3;
  
  public static final int[] attrIdListJ3;
  
  public static final int[] attrIdListL3;
  
  public static final int[] attrIdListBigH3;
  
  public static final int[] attrIdListBigJ3;
  
  public static final int[] attrIdListL3b;
  
  public static final int[] attrIdListN3;
  
  public static final int[] attrIdListY3;
  
  public static final int[] attrIdListH4;
  
  public static final int[] attrIdListJ4;
  
  public static final int[] attrIdListBigJ4;
  
  public static final int[] attrIdListX4;
  
  public static final int[] attrIdListZ4;
  
  public static final int[] attrIdListJ6;
  
  static {
    // Runs once per class loader when the JVM initializes the class. Java's initialization rules
    // make the results visible to every thread that reads a field afterwards. Each blank final
    // above must be assigned exactly once here or compilation fails. No assignment reads another
    // field, so the interleaving of arrays and indices has no effect on the values. Every array
    // lists its ids in strictly ascending order. Adding an id in order shifts all later entries by
    // one, and any index pointing past the insertion point would then select a different id.
    attrIdListA = new int[] { 
        16842964, 16843919, 16844096, 2130903347, 2130903367, 2130903571, 2130903572, 2130903813
      };
    // Worked example: against the 8-entry attrIdListA just above, position 5 reads 2130903571.
    // Against a 2-entry array such as attrIdListJ, the same value throws
    // ArrayIndexOutOfBoundsException.
    attrIndexA = 5;
    attrIndexA0 = 0;
    attrIndexA2 = 2;
    attrIndexA3 = 14;
    attrIndexA4 = 16;
    attrIndexA5 = 26;
    // Two consecutive ids, so only positions 0 and 1 are valid.
    attrIdListJ = new int[] { 2130903569, 2130903570 };
    attrIndexB = 6;
    attrIndexB0 = 1;
    attrIndexB1 = 0;
    attrIndexB2 = 3;
    attrIndexB3 = 15;
    attrIndexB4 = 17;
    attrIndexB5 = 27;
    // Seven entries, positions 0 to 6.
    attrIdListM = new int[] { 
        2130903107, 2130903117, 2130903119, 2130903450, 2130903623, 2130903659, 2130903959
      };
    attrIndexC = 7;
    attrIndexC0 = 2;
    attrIndexC2 = 4;
    attrIndexC3 = 16;
    attrIndexC4 = 18;
    attrIndexC5 = 28;
    // Thirteen entries. 2130903115 sits at position 1 here and in attrIdListK1, but at 6 in
    // attrIdListQ1 and 4 in attrIdListY3. The same id has a different position in each array, so
    // an index fits only one layout.
    attrIdListU = new int[] { 
        16843840, 2130903115, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903133, 
        2130903134, 2130903135, 2130903428, 2130903767, 2130903770
      };
    attrIndexD = 8;
    attrIndexD0 = 3;
    attrIndexD1 = 0;
    attrIndexD2 = 5;
    attrIndexD3 = 17;
    attrIndexD4 = 19;
    attrIndexD5 = 29;
    // Thirteen entries. The first two are consecutive small ids. The other eleven fall in two
    // runs: 2130903169 to 2130903175 without 2130903172, and 2130903269 to 2130903273.
    attrIdListH = new int[] { 
        16843071, 16843072, 2130903169, 2130903170, 2130903171, 2130903173, 2130903174, 2130903175, 
        2130903269, 2130903270, 2130903271, 2130903272, 2130903273
      };
    attrIndexE = 9;
    attrIndexE0 = 4;
    attrIndexE1 = 1;
    attrIndexE2 = 6;
    attrIndexE3 = 18;
    attrIndexE4 = 20;
    attrIndexE5 = 30;
    attrIndexF = 10;
    attrIndexF0 = 5;
    attrIndexF2 = 7;
    attrIndexF3 = 19;
    attrIndexF4 = 21;
    attrIndexF5 = 31;
    // 42 entries, positions 0 to 41. Seven ids below 16843238 come first, then 35 larger ones, so
    // the first larger id, 2130903181, sits at position 7.
    attrIdListBigJ = new int[] { 
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903181, 
        2130903182, 2130903185, 2130903186, 2130903188, 2130903189, 2130903190, 2130903192, 2130903193, 
        2130903194, 2130903195, 2130903196, 2130903197, 2130903198, 2130903203, 2130903204, 2130903205, 
        2130903207, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 
        2130903358, 2130903439, 2130903453, 2130903457, 2130903746, 2130903767, 2130903770, 2130903776, 
        2130903888, 2130903892
      };
    attrIndexG = 11;
    attrIndexG0 = 6;
    attrIndexG1 = 0;
    attrIndexG2 = 8;
    attrIndexG3 = 20;
    attrIndexG4 = 22;
    attrIndexG5 = 32;
    // Seven entries. 2130903765 and 2130903787 recur in attrIdListK2, at positions 1 and 2 there
    // instead of 4 and 6 here.
    attrIdListZ0 = new int[] { 
        2130903180, 2130903199, 2130903200, 2130903201, 2130903765, 2130903786, 2130903787
      };
    attrIndexH1 = 1;
    attrIndexH2 = 9;
    attrIndexH4 = 23;
    attrIndexH5 = 33;
    // Single entry: only position 0 reads it, and any index of 1 or more throws
    // ArrayIndexOutOfBoundsException.
    attrIdListH0 = new int[] { 2130903957 };
    attrIndexI = 3;
    attrIndexI0 = 0;
    attrIndexI1 = 2;
    attrIndexI3 = 0;
    attrIndexI4 = 24;
    attrIndexI5 = 34;
    // 2130903617, at position 0 here, is also the only entry of attrIdListBigH3.
    attrIdListJ0 = new int[] { 2130903617, 2130903766 };
    attrIndexJ2 = 0;
    attrIndexJ5 = 35;
    // Seventeen entries, positions 0 to 16.
    attrIdListM0 = new int[] { 
        2130903224, 2130903225, 2130903274, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 
        2130903374, 2130903375, 2130903626, 2130903751, 2130903753, 2130903814, 2130903914, 2130903915, 
        2130903925
      };
    // Five of the K fields are 0, the first slot of any array. Only attrIndexK2 (1) and
    // attrIndexK5 (36) point further in. Position 36 needs at least 37 entries, which only
    // attrIdListBigJ and attrIdListZ4 have.
    attrIndexK = 0;
    attrIndexK0 = 0;
    attrIndexK1 = 0;
    attrIndexK2 = 1;
    attrIndexK3 = 0;
    attrIndexK4 = 0;
    attrIndexK5 = 36;
    attrIdListE1 = new int[] { 2130903513, 2130903514 };
    attrIndexL = 1;
    attrIndexL0 = 1;
    attrIndexL1 = 1;
    attrIndexL2 = 2;
    attrIndexL4 = 1;
    attrIndexL5 = 37;
    // 2130903125 sits at position 0 both here and in the one-entry attrIdListA1. 2130903126
    // follows at 1.
    attrIdListH1 = new int[] { 2130903125, 2130903126 };
    attrIndexM = 2;
    attrIndexM1 = 2;
    attrIndexM2 = 3;
    attrIndexM3 = 0;
    attrIndexM4 = 2;
    attrIndexM5 = 38;
    // Seventeen entries, positions 0 to 16. It starts with 16842766, the same first id as
    // attrIdListZ4.
    attrIdListK1 = new int[] { 
        16842766, 2130903115, 2130903116, 2130903136, 2130903347, 2130903358, 2130903383, 2130903384, 
        2130903439, 2130903451, 2130903625, 2130903725, 2130903746, 2130903767, 2130903770, 2130903776, 
        2130903953
      };
    attrIndexN = 3;
    attrIndexN0 = 0;
    attrIndexN1 = 3;
    attrIndexN2 = 4;
    attrIndexN4 = 3;
    attrIndexN5 = 39;
    attrIdListA1 = new int[] { 2130903125 };
    attrIndexO = 4;
    attrIndexO0 = 1;
    attrIndexO2 = 5;
    attrIndexO3 = 0;
    attrIndexO4 = 4;
    attrIndexO5 = 40;
    attrIdListC1 = new int[] { 2130903492, 2130903575 };
    attrIndexP = 5;
    attrIndexP0 = 2;
    attrIndexP1 = 0;
    attrIndexP2 = 6;
    attrIndexP3 = 1;
    attrIndexP4 = 5;
    attrIndexP5 = 41;
    // Three entries, two small ids and one large, at positions 0 to 2.
    attrIdListF1 = new int[] { 16843017, 16843264, 2130903425 };
    attrIndexQ = 6;
    attrIndexQ0 = 3;
    attrIndexQ2 = 10;
    attrIndexQ3 = 2;
    attrIndexQ4 = 6;
    attrIndexQ5 = 42;
    // Four consecutive ids, 2130903108 to 2130903111, at positions 0 to 3.
    attrIdListJ1 = new int[] { 2130903108, 2130903109, 2130903110, 2130903111 };
    attrIndexR = 7;
    attrIndexR0 = 4;
    attrIndexR1 = 0;
    attrIndexR2 = 11;
    attrIndexR3 = 3;
    attrIndexR4 = 7;
    attrIndexR5 = 43;
    attrIdListO1 = new int[] { 16843296 };
    attrIndexS = 8;
    attrIndexS0 = 5;
    attrIndexS1 = 1;
    attrIndexS3 = 4;
    attrIndexS4 = 8;
    attrIndexS5 = 44;
    // 21 entries, positions 0 to 20: six small ids come before fifteen large ones.
    attrIdListQ1 = new int[] { 
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903115, 2130903116, 
        2130903284, 2130903347, 2130903452, 2130903454, 2130903455, 2130903456, 2130903458, 2130903459, 
        2130903746, 2130903767, 2130903770, 2130903815, 2130903816
      };
    attrIndexT = 9;
    attrIndexT0 = 6;
    attrIndexT1 = 2;
    attrIndexT2 = 0;
    attrIndexT3 = 5;
    attrIndexT4 = 9;
    attrIndexT5 = 45;
    attrIdListK2 = new int[] { 2130903179, 2130903765, 2130903787 };
    attrIndexU = 10;
    attrIndexU0 = 7;
    attrIndexU1 = 3;
    attrIndexU2 = 1;
    attrIndexU3 = 6;
    attrIndexU4 = 10;
    attrIndexU5 = 46;
    // Nine entries. One small id is followed by the runs 2130903308 to 2130903311 and 2130903979
    // to 2130903981, with 2130903733 between them.
    attrIdListO2 = new int[] { 
        16843277, 2130903308, 2130903309, 2130903310, 2130903311, 2130903733, 2130903979, 2130903980, 
        2130903981
      };
    attrIndexV = 11;
    attrIndexV0 = 8;
    attrIndexV1 = 4;
    attrIndexV3 = 7;
    attrIndexV4 = 12;
    attrIndexV5 = 47;
    // Ten entries. 16843191 to 16843194 fill positions 0 to 3 here but positions 1 to 4 in
    // attrIdListQ1. An index taken from one array's layout therefore picks a different id in the
    // other.
    attrIdListX2 = new int[] { 
        16843191, 16843192, 16843193, 16843194, 2130903476, 2130903485, 2130903486, 2130903493, 
        2130903494, 2130903498
      };
    attrIndexW = 12;
    attrIndexW0 = 9;
    attrIndexW1 = 5;
    attrIndexW2 = 0;
    attrIndexW3 = 8;
    attrIndexW4 = 14;
    attrIndexW5 = 48;
    // Twelve entries, positions 0 to 11.
    attrIdListI2 = new int[] { 
        16843237, 2130903172, 2130903181, 2130903183, 2130903184, 2130903185, 2130903746, 2130903767, 
        2130903770, 2130903809, 2130903815, 2130903816
      };
    attrIndexX = 13;
    attrIndexX0 = 10;
    attrIndexX1 = 6;
    attrIndexX2 = 1;
    attrIndexX3 = 9;
    attrIndexX5 = 49;
    // Holds the same two ids, in the same order, as attrIdListV2 below. The two fields still get
    // separate array objects, so writing into one leaves the other unchanged.
    attrIdListS2 = new int[] { 2130903167, 2130903954 };
    attrIndexY = 14;
    attrIndexY0 = 11;
    attrIndexY1 = 7;
    attrIndexY4 = 0;
    attrIndexY5 = 50;
    attrIdListV2 = new int[] { 2130903167, 2130903954 };
    attrIndexZ = 15;
    attrIndexZ0 = 12;
    attrIndexZ1 = 8;
    attrIndexZ2 = 0;
    attrIndexZ3 = 0;
    attrIndexZ5 = 51;
    // These two ids also appear side by side in attrIdListU, attrIdListBigJ, attrIdListK1,
    // attrIdListQ1, attrIdListI2, attrIdListL3 and attrIdListZ4, at a different position in each.
    attrIdListY2 = new int[] { 2130903767, 2130903770 };
    attrIndexLa0 = 16;
    attrIndexLa1 = 13;
    attrIndexLa2 = 9;
    attrIndexLa3 = 1;
    attrIndexLa4 = 1;
    attrIndexLa5 = 0;
    attrIndexLa6 = 52;
    attrIndexLb = 0;
    attrIndexLb0 = 17;
    attrIndexLb1 = 14;
    attrIndexLb2 = 10;
    attrIndexLb4 = 2;
    attrIndexLb5 = 1;
    attrIndexLb6 = 55;
    // Differs from attrIdListF3 only at position 0. Positions 1 and 2 hold the same ids in both.
    attrIdListB3 = new int[] { 16843958, 16844159, 2130903574 };
    attrIndexLc = 1;
    attrIndexLc0 = 18;
    attrIndexLc1 = 15;
    attrIndexLc2 = 11;
    attrIndexLc3 = 0;
    attrIndexLc4 = 3;
    attrIndexLc5 = 2;
    attrIndexLc6 = 56;
    attrIdListF3 = new int[] { 16842804, 16844159, 2130903574 };
    attrIndexLd = 2;
    attrIndexLd0 = 19;
    attrIndexLd1 = 16;
    attrIndexLd2 = 12;
    attrIndexLd3 = 1;
    attrIndexLd4 = 4;
    attrIndexLd5 = 3;
    attrIndexLd6 = 57;
    attrIdListJ3 = new int[] { 2130903654 };
    attrIndexLe = 3;
    attrIndexLe0 = 20;
    attrIndexLe2 = 13;
    attrIndexLe3 = 2;
    attrIndexLe4 = 5;
    attrIndexLe5 = 4;
    attrIndexLe6 = 58;
    // 23 entries, positions 0 to 22: three small ids, then twenty large ones.
    attrIdListL3 = new int[] { 
        16842964, 16842973, 16843039, 2130903347, 2130903433, 2130903475, 2130903477, 2130903479, 
        2130903480, 2130903481, 2130903482, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 
        2130903490, 2130903491, 2130903495, 2130903498, 2130903630, 2130903767, 2130903770
      };
    attrIndexLf = 4;
    attrIndexLf0 = 21;
    attrIndexLf1 = 0;
    attrIndexLf2 = 14;
    attrIndexLf4 = 6;
    attrIndexLf5 = 5;
    attrIndexLf6 = 59;
    // Like the two arrays after it, this has one entry, so only index 0 is in range.
    attrIdListBigH3 = new int[] { 2130903617 };
    attrIndexLg = 5;
    attrIndexLg0 = 22;
    attrIndexLg1 = 1;
    attrIndexLg2 = 15;
    attrIndexLg3 = 0;
    attrIndexLg4 = 7;
    attrIndexLg5 = 6;
    attrIndexLg6 = 60;
    attrIdListBigJ3 = new int[] { 2130903471 };
    attrIndexLh = 6;
    attrIndexLh0 = 23;
    attrIndexLh2 = 16;
    attrIndexLh3 = 1;
    attrIndexLh5 = 7;
    attrIndexLh6 = 61;
    attrIdListL3b = new int[] { 2130903132 };
    attrIndexLi = 7;
    attrIndexLi0 = 24;
    attrIndexLi1 = 0;
    attrIndexLi2 = 19;
    attrIndexLi3 = 2;
    attrIndexLi4 = 0;
    attrIndexLi5 = 8;
    attrIndexLi6 = 62;
    // Ten entries spanning 2130903279 to 2130903289, without 2130903284. From position 5 on, each
    // id is one higher than 2130903279 plus its position; position 5 holds 2130903285.
    attrIdListN3 = new int[] { 
        2130903279, 2130903280, 2130903281, 2130903282, 2130903283, 2130903285, 2130903286, 2130903287, 
        2130903288, 2130903289
      };
    attrIndexLj0 = 25;
    attrIndexLj1 = 1;
    attrIndexLj2 = 20;
    attrIndexLj5 = 9;
    attrIndexLk = 0;
    attrIndexLk0 = 26;
    attrIndexLk3 = 0;
    attrIndexLk4 = 0;
    // Eight entries: one small id, then seven large ones.
    attrIdListY3 = new int[] { 
        16843039, 2130903074, 2130903091, 2130903112, 2130903115, 2130903116, 2130903347, 2130903621
      };
    attrIndexLk5 = 10;
    // The suffix-6 values restart here at 0, after the run that ended at 62 with attrIndexLi6.
    attrIndexLk6 = 0;
    attrIdListH4 = new int[] { 2130903954 };
    attrIndexLl = 1;
    attrIndexLl0 = 27;
    attrIndexLl1 = 0;
    attrIndexLl2 = 0;
    attrIndexLl4 = 1;
    attrIndexLl5 = 11;
    attrIndexLl6 = 1;
    // 25 entries, positions 0 to 24: ids 2130903833 through 2130903858 without 2130903855. From
    // position 22 on, each id is one more than 2130903833 plus its position.
    attrIdListJ4 = new int[] { 
        2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 
        2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 
        2130903849, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903856, 2130903857, 
        2130903858
      };
    // The suffix-0 fields climb toward attrIndexYy0 = 41. At 28, only arrays with 29 or more
    // entries reach this position: attrIdListBigJ and attrIdListZ4.
    attrIndexMm0 = 28;
    attrIndexMm1 = 1;
    attrIndexMm2 = 1;
    attrIndexMm3 = 0;
    attrIndexMm4 = 2;
    attrIndexMm5 = 12;
    attrIndexMm6 = 2;
    // Sixteen entries: twelve small ids, then four large ones.
    attrIdListBigJ4 = new int[] { 
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 
        16843107, 16843108, 16843692, 16844165, 2130903413, 2130903423, 2130903863, 2130903891
      };
    attrIndexNn = 0;
    attrIndexNn0 = 29;
    attrIndexNn1 = 2;
    attrIndexNn2 = 2;
    attrIndexNn3 = 1;
    attrIndexNn4 = 3;
    attrIndexNn5 = 13;
    attrIdListX4 = new int[] { 2130903889 };
    attrIndexOo = 1;
    attrIndexOo0 = 30;
    attrIndexOo1 = 3;
    attrIndexOo3 = 2;
    attrIndexOo4 = 4;
    attrIndexOo5 = 14;
    // 63 entries, positions 0 to 62, the longest array here. The largest index value in the class,
    // attrIndexLi6 = 62, lands exactly on its last entry, 2130903826.
    attrIdListZ4 = new int[] { 
        16842766, 16842906, 16843088, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 
        2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903290, 2130903291, 
        2130903292, 2130903293, 2130903294, 2130903295, 2130903350, 2130903351, 2130903352, 2130903353, 
        2130903354, 2130903355, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903364, 
        2130903365, 2130903368, 2130903435, 2130903436, 2130903437, 2130903438, 2130903444, 2130903445, 
        2130903446, 2130903447, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903710, 
        2130903711, 2130903712, 2130903721, 2130903722, 2130903723, 2130903767, 2130903770, 2130903801, 
        2130903802, 2130903803, 2130903804, 2130903805, 2130903824, 2130903825, 2130903826
      };
    attrIndexPp = 2;
    attrIndexPp0 = 31;
    attrIndexPp1 = 4;
    attrIndexPp2 = 1;
    attrIndexPp3 = 3;
    attrIndexPp4 = 5;
    attrIndexPp5 = 15;
    attrIndexQq = 3;
    attrIndexQq0 = 32;
    attrIndexQq1 = 5;
    attrIndexQq2 = 2;
    attrIndexQq3 = 4;
    attrIndexQq4 = 6;
    attrIndexQq5 = 16;
    attrIndexRr = 4;
    attrIndexRr0 = 33;
    attrIndexRr1 = 6;
    attrIndexRr2 = 3;
    attrIndexRr3 = 5;
    attrIndexRr4 = 7;
    attrIndexRr5 = 17;
    attrIndexSs = 5;
    attrIndexSs0 = 34;
    attrIndexSs1 = 7;
    attrIndexSs2 = 4;
    attrIndexSs3 = 6;
    attrIndexSs4 = 8;
    attrIndexSs5 = 18;
    attrIndexTt = 6;
    attrIndexTt0 = 35;
    attrIndexTt1 = 8;
    attrIndexTt2 = 5;
    attrIndexTt3 = 7;
    attrIndexTt4 = 9;
    attrIndexTt5 = 19;
    attrIndexUu0 = 36;
    attrIndexUu1 = 9;
    attrIndexUu2 = 6;
    attrIndexUu3 = 8;
    attrIndexUu4 = 10;
    attrIndexUu5 = 20;
    attrIndexVv = 0;
    attrIndexVv0 = 37;
    attrIndexVv1 = 10;
    attrIndexVv2 = 7;
    attrIndexVv3 = 9;
    attrIndexVv4 = 11;
    attrIndexVv5 = 21;
    attrIndexWw = 1;
    // Positions 39 to 41, used by attrIndexWw0, attrIndexXx0 and attrIndexYy0, still fit
    // attrIdListBigJ, whose last position is 41.
    attrIndexWw0 = 39;
    attrIndexWw1 = 11;
    attrIndexWw2 = 8;
    attrIndexWw3 = 10;
    attrIndexWw4 = 12;
    attrIndexWw5 = 22;
    attrIndexXx = 2;
    attrIndexXx0 = 40;
    attrIndexXx1 = 12;
    attrIndexXx3 = 11;
    attrIndexXx4 = 13;
    attrIndexXx5 = 23;
    attrIndexYy = 3;
    attrIndexYy0 = 41;
    attrIndexYy1 = 15;
    attrIndexYy2 = 0;
    attrIndexYy3 = 12;
    attrIndexYy4 = 14;
    attrIndexYy5 = 24;
    attrIndexZz = 4;
    attrIndexZz1 = 16;
    attrIndexZz2 = 1;
    attrIndexZz3 = 13;
    attrIndexZz4 = 15;
    // Holds 25, which fits only arrays of at least 26 entries, attrIdListBigJ and attrIdListZ4.
    // attrIdListJ4, at 25 entries, ends at 24.
    attrIndexZz5 = 25;
    // Last step of the initializer, after all the index fields. It has three entries and starts
    // with 16842804, as attrIdListBigJ and attrIdListF3 do.
    attrIdListJ6 = new int[] { 16842804, 2130903356, 2130903357 };
  }
}
