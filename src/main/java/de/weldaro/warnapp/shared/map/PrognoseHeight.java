/*
 * Vertical levels: pressure levels ending in HPA, then heights ending in FT, then SFC.
 */
package de.weldaro.warnapp.shared.map;

public enum PrognoseHeight {

    P_150_HPA,

    P_175_HPA,

    P_200_HPA,

    P_225_HPA,

    P_350_HPA,

    P_400_HPA,

    P_450_HPA,

    P_500_HPA,

    P_550_HPA,

    P_600_HPA,

    P_650_HPA,

    P_700_HPA,

    P_750_HPA,

    P_775_HPA,

    P_800_HPA,

    P_825_HPA,

    P_850_HPA,

    P_925_HPA,

    /**
     * A second run of pressure levels starts here, so ordinal order does not follow pressure:
     * P_148_HPA comes after P_925_HPA.
     */
    P_148_HPA,

    P_155_HPA,

    P_162_HPA,

    P_170_HPA,

    P_179_HPA,

    P_188_HPA,

    P_197_HPA,

    P_207_HPA,

    P_217_HPA,

    P_227_HPA,

    P_238_HPA,

    P_250_HPA,

    P_262_HPA,

    P_275_HPA,

    P_287_HPA,

    P_300_HPA,

    P_301_HPA,

    P_315_HPA,

    P_329_HPA,

    P_344_HPA,

    P_360_HPA,

    P_376_HPA,

    P_393_HPA,

    P_410_HPA,

    P_428_HPA,

    P_447_HPA,

    P_466_HPA,

    P_486_HPA,

    P_506_HPA,

    P_527_HPA,

    P_549_HPA,

    P_572_HPA,

    P_595_HPA,

    P_619_HPA,

    P_644_HPA,

    P_670_HPA,

    P_697_HPA,

    P_724_HPA,

    P_753_HPA,

    P_782_HPA,

    P_812_HPA,

    P_843_HPA,

    /**
     * The feet levels follow in falling order, from H_6000_FT down to H_500_FT.
     */
    H_6000_FT,

    H_5000_FT,

    H_4000_FT,

    H_3000_FT,

    H_2000_FT,

    H_1500_FT,

    H_1000_FT,

    H_500_FT,

    /**
     * The comma before the semicolon is legal Java and adds no constant.
     */
    SFC,;
}
