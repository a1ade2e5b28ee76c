/*
 * Declares an annotation type that serves only as a home for int constants; in an annotation body
 * each field is implicitly public static final. The values run from -7 to 55 and no two are equal,
 * so each name can serve as a distinct key.
 */
package com.yq008.shunshun.ui.Data;

/**
 * Declares no elements, so applying it takes no arguments.
 */
public @interface ItemType {
    int Text = -1;
    int Tow = 2;
    int Three = 3;
    int Four = 4;
    int Five = 5;
    int Six = 6;
    int Seven = 7;
    int Eight = 8;
    int Nine = 9;
    int Ten = 10;
    int Eleven = 11;
    int Twelve = 12;
    int Thirteen = 13;
    int Fourteen = 14;
    int Fifteen = 15;
    int Sixteen = 16;
    int Seventeen = 17;
    int Eighteen = 18;
    int Nineteen = 19;
    /**
     * One and Zeo are declared here out of numeric order; position has no effect on their values.
     */
    int One = 1;
    int Zeo = 0;
    int Twenty = 20;
    int TwentyOne = 21;
    int TwentyTow = 22;
    int TwentyThree = 23;
    int TwentyFour = 24;
    int TwentyFive = 25;
    int TwentySix = 26;
    int TwentySeven =27;
    int TwentyEight =28;
    /**
     * The negative values, -1 to -7, are spread among the names rather than kept in one block.
     */
    int Img = -3;
    int DataXT = -2;
    int MyCard = -4;
    int MyProductOne = -5;
    int MyProductTow = -6;
    int MyProductMore = -7;
    int TwentyNine = 29;
    int Thirty  = 30;
    int ThirtyOne  = 31;
    int ThirtyTow  = 32;
    int ThirtyThree  = 33;
    int ThirtyFour  = 34;
    int ThirtyFive = 35;
    int ThirtySix = 36;
     int ThirtySeven =37;
     int ThirtyEight = 38;
    int ThirtyNine = 39;
    int Forty = 40;
    int FortyOne = 41;
    int FortyTow = 42;
    int FortyThree = 43;
    int FortyFour = 44;
    int FortyFive = 45;
    int FortySix = 46;
    int FortySeven = 47;
    int FortyEight= 48;
    int FortyNine= 49;
int Fifty=50;
int FiftyOne=51;
    int FiftyTow=52;
    int FiftyThree=53;
    int FiftyFour=54;
    /**
     * 55 is the highest value. A new constant must use a value not already taken, or it will share
     * a key with an existing one.
     */
    int FiftyFive=55;
}
