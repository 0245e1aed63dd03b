/*
 * Defines 32 fixed game levels as shared constants, each built by its own static factory that
 * pairs a small spawn table with the shark ids. Nineteen int ids (0 to 18) name the positions used
 * as keys, and `sharksArray` groups the seven shark ids. Every factory returns `new Level(n,
 * "LEVEL_n", a, b, 1, 1, sharksArray, spawns)`. Only `a`, `b` and the second column of `spawns`
 * change from level to level. All 32 `LEVEL_n` fields are filled in declaration order the first
 * time the interface is initialized. That happens on a read of any non-constant field such as
 * `LEVEL_1` or `sharksArray`, or on a call to one of the factories.
 */
package com.tellato.smasher.level;

/**
 * Every field here is implicitly public, static and final. Every method is an implicitly public
 * static method, so callers reach them by name through the interface or by implementing it.
 */
public interface LevelsSettings {

    /**
     * The ids 0 to 18 are contiguous and distinct. They are compile-time constants, so their
     * values are copied into every class that reads them, and reading them does not trigger
     * building the levels. Changing a value means recompiling those readers too.
     */
    int Shark01pos = 0;
    int Shark02pos = 1;
    int Shark03pos = 2;
    int Shark04pos = 3;
    int Shark05pos = 4;
    int Shark06pos = 5;
    int Shark07pos = 6;
    int SeahorsePos = 7;
    int Mine01pos = 8;
    int Mine02pos = 9;
    int OctopusPos = 10;
    int TurtlePos = 11;
    int Fish01pos = 12;
    int Fish02pos = 13;
    int Fish03pos = 14;
    int Fish04pos = 15;
    int Fish05pos = 16;
    /**
     * Named without the `Pos` suffix, yet it is used exactly like the other ids as a key in the
     * spawn tables, from level 18 onward with a nonzero value.
     */
    int Medusa = 17;
    /**
     * No spawn table in this file lists this id, and `sharksArray` does not contain it either.
     */
    int ExtraLifePos = 18;

    /**
     * One array instance is handed to all 32 `Level` constructors. Only the reference is final, so
     * writing an element changes what every holder of this array sees. This field is not a
     * compile-time constant, and interface fields initialize in textual order, so it must stay
     * above `LEVEL_1`. Placed below, `createLevel1` would read null.
     */
    int[] sharksArray = {Shark01pos, Shark02pos, Shark03pos, Shark04pos, Shark05pos, Shark06pos, Shark07pos};

    /**
     * Evaluated during interface initialization, so building any one level's field builds all 32
     * in sequence. The same pattern holds for every `LEVEL_n` below.
     */
    Level LEVEL_1 = createLevel1();
    /**
     * Each call allocates a fresh `Level` and a fresh `spawns` array but reuses the shared
     * `sharksArray`. Calling a factory again therefore yields an object distinct from `LEVEL_1`.
     */
    static Level createLevel1() {
        // Each row pairs a position id (column 0) with a small non-negative int (column 1). Every
        // level lists the same 11 ids: all non-shark ids except `ExtraLifePos`. Here only
        // `Fish01pos` (2), `Fish02pos` (2) and `Fish05pos` (1) are nonzero, so column 1 sums to 5.
        int[][] spawns = {
                {SeahorsePos, 0},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 2},
                {Fish02pos, 2},
                {Fish03pos, 0},
                {Fish04pos, 0},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // Arguments after the name follow a schedule across levels. The third rises by 4 per level
        // from level 3's 28 to level 14's 72, then reaches 74 and 78. The fourth is 5 + (n-1)/2 in
        // integer division for n up to 16; for example, n = 7 gives 5 + 3 = 8.
        return new Level(1, "LEVEL_1", 26, 5, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_2 = createLevel2();
    static Level createLevel2() {
        int[][] spawns = {
                {SeahorsePos, 0},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 2},
                {Fish02pos, 2},
                {Fish03pos, 1},
                {Fish04pos, 0},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // Third argument 24 sits below level 1's 26, the only drop in that sequence. The spawn
        // table differs from level 1 only in `Fish03pos`, now 1.
        return new Level(2, "LEVEL_2", 24, 5, 1,1,  sharksArray, spawns);
    }

    Level LEVEL_3 = createLevel3();
    static Level createLevel3() {
        int[][] spawns = {
                {SeahorsePos, 0},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 2},
                {Fish02pos, 2},
                {Fish03pos, 2},
                {Fish04pos, 0},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // Third argument rises to 28 and the fourth to 6, matching 5 + (3-1)/2 = 6. `Fish03pos`
        // goes up to 2.
        return new Level(3, "LEVEL_3", 28, 6, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_4 = createLevel4();
    static Level createLevel4() {
        int[][] spawns = {
                {SeahorsePos, 0},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 2},
                {Fish02pos, 3},
                {Fish03pos, 2},
                {Fish04pos, 0},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // Only `Fish02pos` changes from level 3, rising to 3; the third argument steps by the
        // usual 4.
        return new Level(4, "LEVEL_4", 32, 6, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_5 = createLevel5();
    static Level createLevel5() {
        int[][] spawns = {
                {SeahorsePos, 1},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 2},
                {Fish04pos, 0},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // First level where `SeahorsePos` is nonzero. It stays at 1 through level 8, and the
        // fourth argument reaches 7.
        return new Level(5, "LEVEL_5", 36, 7, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_6 = createLevel6();
    static Level createLevel6() {
        int[][] spawns = {
                {SeahorsePos, 1},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 2},
                {Fish04pos, 0},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        return new Level(6, "LEVEL_6", 40, 7,1, 1, sharksArray, spawns);
    }

    Level LEVEL_7 = createLevel7();
    static Level createLevel7() {
        int[][] spawns = {
                {SeahorsePos, 1},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 3},
                {Fish04pos, 1},
                {Fish05pos, 1},
                {Medusa, 0}
        };

        // First nonzero `Fish04pos`, at 1. The fourth argument is 8 = 5 + (7-1)/2.
        return new Level(7, "LEVEL_7", 44, 8, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_8 = createLevel8();
    static Level createLevel8() {
        int[][] spawns = {
                {SeahorsePos, 1},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 2},
                {Fish04pos, 2},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        return new Level(8, "LEVEL_8", 48, 8, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_9 = createLevel9();
    static Level createLevel9() {
        int[][] spawns = {
                {SeahorsePos, 2},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 0},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 3},
                {Fish04pos, 2},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // `SeahorsePos` becomes 2 here and holds that value through level 14.
        return new Level(9, "LEVEL_9", 52, 9, 1,1, sharksArray, spawns);
    }

    Level LEVEL_10 = createLevel10();
    static Level createLevel10() {
        int[][] spawns = {
                {SeahorsePos, 2},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 1},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 2},
                {Fish04pos, 2},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // First level with a nonzero `TurtlePos`. It climbs to 2 at level 11, 3 at level 14 and 4
        // at level 26.
        return new Level(10, "LEVEL_10", 56, 9, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_11 = createLevel11();
    static Level createLevel11() {
        int[][] spawns = {
                {SeahorsePos, 2},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 2},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 3},
                {Fish04pos, 2},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // Fourth argument 10 = 5 + (11-1)/2. `TurtlePos` reaches 2.
        return new Level(11, "LEVEL_11", 60, 10, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_12 = createLevel12();
    static Level createLevel12() {
        int[][] spawns = {
                {SeahorsePos, 2},
                {Mine01pos, 0},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 2},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 1},
                {Medusa, 0}
        };
        // Differs from level 11 only in `Fish04pos` (3) and the third and fourth arguments.
        return new Level(12, "LEVEL_12", 64, 10, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_13 = createLevel13();
    static Level createLevel13() {
        int[][] spawns = {
                {SeahorsePos, 2},
                {Mine01pos, 1},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 2},
                {Fish01pos, 2},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 2},
                {Fish05pos, 2},
                {Medusa, 0}
        };
        // First nonzero `Mine01pos`. From here it goes 1, 1, 3, 4, 4, 5, then back to 3 at level
        // 20 before rising again to 6.
        return new Level(13, "LEVEL_13", 68, 11, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_14 = createLevel14();
    static Level createLevel14() {
        int[][] spawns = {
                {SeahorsePos, 2},
                {Mine01pos, 1},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 2},
                {Fish04pos, 3},
                {Fish05pos, 2},
                {Medusa, 0}
        };
        // `TurtlePos` reaches 3 and stays there through level 25.
        return new Level(14, "LEVEL_14", 72, 11, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_15 = createLevel15();
    static Level createLevel15() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 1},
                {Mine02pos, 0},
                {OctopusPos, 0},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 2},
                {Fish03pos, 3},
                {Fish04pos, 2},
                {Fish05pos, 2},
                {Medusa, 0}
        };
        // Third argument grows by only 2 (72 to 74), and the fourth reaches its final value 12.
        return new Level(15, "LEVEL_15", 74, 12, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_16 = createLevel16();
    static Level createLevel16() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 3},
                {Mine02pos, 0},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 2},
                {Medusa, 0}
        };
        // Third and fourth arguments reach 78 and 12, and every later level repeats them
        // unchanged. `OctopusPos` becomes nonzero here for the first time. It is 1 through level
        // 23, 2 from 24 and 3 from 29.
        return new Level(16, "LEVEL_16", 78, 12, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_17 = createLevel17();
    static Level createLevel17() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 4},
                {Mine02pos, 0},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 2},
                {Medusa, 0}
        };
        // Same table as level 16 except `Mine01pos` rises to 4.
        return new Level(17, "LEVEL_17", 78, 12,1, 1,  sharksArray, spawns);
    }

    Level LEVEL_18 = createLevel18();
    static Level createLevel18() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 4},
                {Mine02pos, 0},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 4},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Medusa, 1},
                {Fish05pos, 2}
        };
        // From this level through level 24, the `Medusa` row comes before `Fish05pos`, unlike the
        // other levels. Each row still names its id in column 0, so the id, not the row index,
        // tells them apart. `Medusa` becomes nonzero for the first time.
        return new Level(18, "LEVEL_18", 78, 12, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_19 = createLevel19();
    static Level createLevel19() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 5},
                {Mine02pos, 0},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 4},
                {Fish04pos, 3},
                {Medusa, 1},
                {Fish05pos, 2}
        };
        // `Mine01pos` reaches 5 and `Fish03pos` 4, while `Fish01pos` drops back to 3.
        return new Level(19, "LEVEL_19", 78, 12,1, 1, sharksArray, spawns);
    }

    Level LEVEL_20 = createLevel20();
    static Level createLevel20() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 3},
                {Mine02pos, 2},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 4},
                {Medusa, 1},
                {Fish05pos, 3}
        };
        // First nonzero `Mine02pos`, at 2. At the same time `Mine01pos` falls from 5 to 3.
        return new Level(20, "LEVEL_20", 78, 12,  1, 1,  sharksArray, spawns);
    }

    Level LEVEL_21 = createLevel21();
    static Level createLevel21() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 4},
                {Mine02pos, 4},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Medusa, 1},
                {Fish05pos, 3}
        };
        // Both mine ids are 4; `Fish04pos` goes back to 3.
        return new Level(21, "LEVEL_21", 78, 12, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_22 = createLevel22();
    static Level createLevel22() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 4},
                {Mine02pos, 4},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 4},
                {Medusa, 1},
                {Fish05pos, 3}
        };
        // Differs from level 21 only in `Fish04pos` (4).
        return new Level(22, "LEVEL_22", 78, 12, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_23 = createLevel23();
    static Level createLevel23() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 4},
                {Mine02pos, 4},
                {OctopusPos, 1},
                {TurtlePos, 3},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 4},
                {Medusa, 1},
                {Fish05pos, 3}
        };
        // Spawn table and the third and fourth arguments equal level 22's; only the number and
        // name differ.
        return new Level(23, "LEVEL_23", 78, 12,  1, 1, sharksArray, spawns);
    }

    Level LEVEL_24 = createLevel24();
    static Level createLevel24() {
        int[][] spawns = {
                {SeahorsePos, 3},
                {Mine01pos, 4},
                {Mine02pos, 4},
                {OctopusPos, 2},
                {TurtlePos, 3},
                {Fish01pos, 4},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Medusa, 1},
                {Fish05pos, 3}
        };
        // `OctopusPos` rises to 2, and `Fish01pos` to 4 with `Fish04pos` back at 3.
        return new Level(24, "LEVEL_24", 78, 12, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_25 = createLevel25();
    static Level createLevel25() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 4},
                {Mine02pos, 4},
                {OctopusPos, 2},
                {TurtlePos, 3},
                {Fish01pos, 4},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 3},
                {Medusa, 2}
        };
        // `Fish05pos` again precedes `Medusa`, and that order holds to the end. `Medusa` rises to
        // 2, and `SeahorsePos` to 4.
        return new Level(25, "LEVEL_25", 78, 12,  1, 1, sharksArray, spawns);
    }

    Level LEVEL_26 = createLevel26();
    static Level createLevel26() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 5},
                {Mine02pos, 4},
                {OctopusPos, 2},
                {TurtlePos, 4},
                {Fish01pos, 4},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 3},
                {Medusa, 2}
        };
        // `Mine01pos` 5 and `TurtlePos` 4; `TurtlePos` keeps that value to level 32.
        return new Level(26, "LEVEL_26", 78, 12, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_27 = createLevel27();
    static Level createLevel27() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 5},
                {Mine02pos, 5},
                {OctopusPos, 2},
                {TurtlePos, 4},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 4},
                {Fish05pos, 3},
                {Medusa, 2}
        };
        // `Mine02pos` reaches 5, the value it keeps through level 32.
        return new Level(27, "LEVEL_27", 78, 12, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_28 = createLevel28();
    static Level createLevel28() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 6},
                {Mine02pos, 5},
                {OctopusPos, 2},
                {TurtlePos, 4},
                {Fish01pos, 4},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 3},
                {Medusa, 2}
        };
        // `Mine01pos` reaches its largest value, 6, held through level 32.
        return new Level(28, "LEVEL_28", 78, 12, 1, 1,  sharksArray, spawns);
    }

    Level LEVEL_29 = createLevel29();
    static Level createLevel29() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 6},
                {Mine02pos, 5},
                {OctopusPos, 3},
                {TurtlePos, 4},
                {Fish01pos, 3},
                {Fish02pos, 4},
                {Fish03pos, 3},
                {Fish04pos, 3},
                {Fish05pos, 3},
                {Medusa, 2}
        };
        // `OctopusPos` reaches 3; `Fish01pos` drops to 3 while `Fish02pos` rises to 4.
        return new Level(29, "LEVEL_29", 78, 12, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_30 = createLevel30();
    static Level createLevel30() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 6},
                {Mine02pos, 5},
                {OctopusPos, 3},
                {TurtlePos, 4},
                {Fish01pos, 3},
                {Fish02pos, 3},
                {Fish03pos, 4},
                {Fish04pos, 4},
                {Fish05pos, 3},
                {Medusa, 2}
        };
        // Column 1 sums to 41: 4 + 6 + 5 + 3 + 4 + 3 + 3 + 4 + 4 + 3 + 2.
        return new Level(30, "LEVEL_30", 78, 12, 1,1,  sharksArray, spawns);
    }

    Level LEVEL_31 = createLevel31();
    static Level createLevel31() {
        int[][] spawns = {
                {SeahorsePos, 4},
                {Mine01pos, 6},
                {Mine02pos, 5},
                {OctopusPos, 3},
                {TurtlePos, 4},
                {Fish01pos, 4},
                {Fish02pos, 3},
                {Fish03pos, 3},
                {Fish04pos, 5},
                {Fish05pos, 3},
                {Medusa, 3}
        };
        // `Medusa` reaches 3, and `Fish04pos` 5, the largest value any fish id gets here.
        return new Level(31, "LEVEL_31", 78, 12, 1, 1, sharksArray, spawns);
    }

    Level LEVEL_32 = createLevel32();
    static Level createLevel32() {
        int[][] spawns = {
                {SeahorsePos, 5},
                {Mine01pos, 6},
                {Mine02pos, 5},
                {OctopusPos, 3},
                {TurtlePos, 4},
                {Fish01pos, 4},
                {Fish02pos, 4},
                {Fish03pos, 3},
                {Fish04pos, 4},
                {Fish05pos, 3},
                {Medusa, 3}
        };
        // Last level. `SeahorsePos` reaches 5, and column 1 sums to 44, against 5 at level 1.
        return new Level(32, "LEVEL_32", 78, 12, 1, 1,  sharksArray, spawns);
    }

}
