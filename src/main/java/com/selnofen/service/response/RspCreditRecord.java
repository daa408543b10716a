/*
 * Carries a list of credit records, each a type code, a credit amount and a created_at string kept
 * unparsed.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspCreditRecord {

    private List<CreditRecord> data;

    public List<CreditRecord> getData() {
        return data;
    }

    public static class CreditRecord {

        private int type;
        private int credit;
        /**
         * Stored as raw text; any date parsing is left to the caller.
         */
        private String created_at;

        public int getType() {
            return type;
        }

        public int getCredit() {
            return credit;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
