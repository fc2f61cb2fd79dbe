/*
 * Lists ten sites, each with a numeric code from 0 to 9 in declaration order and a short name
 * returned by its own getName override. The abstract getName makes every constant supply its name.
 * The code is stored, but this enum declares no accessor for it.
 */
package com.obdera.analysis.model;

/**
 * 站点类型
 */
public enum SiteType {
    CHINAACC(0) {
        @Override
        public String getName() {
            return "acc";
        }
    },
    JIANSHE99(1) {
        @Override
        public String getName() {
            return "jianshe";
        }
    },
    MED66(2) {
        @Override
        public String getName() {
            return "med";
        }
    },
    CHINALAWEDU(3) {
        @Override
        public String getName() {
            return "law";
        }
    },
    ZIKAO(4) {
        @Override
        public String getName() {
            return "zikao365";
        }
    },
    G12E(5) {
        @Override
        public String getName() {
            return "g12e";
        }
    },
    FOR68(6) {
        @Override
        public String getName() {
            return "for68";
        }
    },
    CHINATAT(7) {
        @Override
        public String getName() {
            return "chinatat";
        }
    },
    ITAT(8) {
        @Override
        public String getName() {
            return "itat";
        }
    },
    CNEDU(9) {
        @Override
        public String getName() {
            return "cne";
        }
    };
    private int code;
    SiteType(int code) {
        this.code = code;
    }

    /**
     * Each constant's body returns a fixed string; for example, ZIKAO gives "zikao365" and CNEDU
     * gives "cne".
     */
    public abstract String getName();
}
