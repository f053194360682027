/*
 * Holder for the area code list, where each entry carries only a name.
 */
package com.common.lib.model;

import java.util.List;

/**
 * sdk/getCodeNumber 的返回：手机区号列表
 */
public class AreaCodeResult {

    private AreaCodeData data;

    public AreaCodeData getData() {
        return data;
    }

    public void setData(AreaCodeData data) {
        this.data = data;
    }

    public static class AreaCodeData {

        /**
         * Filled by BeanParser.parse, which always sets a list, empty when the response holds
         * none.
         */
        private List<AreaCode> list;

        public List<AreaCode> getList() {
            return list;
        }

        public void setList(List<AreaCode> list) {
            this.list = list;
        }

        public static class AreaCode {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
