/*
 * Groups credit tasks under named entries: each DataBean holds a name and a list of CreditTask,
 * and each task points to a MissionBean carrying its own name. The nested beans implement
 * Serializable while the outer wrapper does not, so only the inner objects can be written with
 * Java serialization.
 */
package com.selnofen.service.response;

import java.io.Serializable;
import java.util.List;

public class RspCreditTaskList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String name;
        /**
         * Java serialization of a DataBean succeeds only if the runtime list object behind this
         * field is itself serializable.
         */
        private List<CreditTask> credit_task;

        public String getName() {
            return name;
        }

        public List<CreditTask> getCredit_task() {
            return credit_task;
        }

        public static class CreditTask implements Serializable {

            private int status;
            private String concern_time;
            private MissionBean mission;

            public int getStatus() {
                return status;
            }

            public String getConcern_time() {
                return concern_time;
            }

            public MissionBean getMission() {
                return mission;
            }

            public static class MissionBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
