/*
 * Pairs a name string with a strTag string and prints both for debugging.
 */
package com.evnerix.vage.bean;

public class LableInfoPlayerBean {

    private String name;
    private String strTag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrTag() {
        return strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    /**
     * With name a and strTag b this returns LableInfoPlayerBean{name='a', strTag='b'}; null fields
     * print as 'null'.
     */
    @Override
    public String toString() {
        return "LableInfoPlayerBean{" +
                "name='" + name + '\'' +
                ", strTag='" + strTag + '\'' +
                '}';
    }
}
