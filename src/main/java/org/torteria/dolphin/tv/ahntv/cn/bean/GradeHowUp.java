/*
 * Read-only row with a name, an icon, current and total counts, and task_exp. No level or
 * percentage is computed from these values.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class GradeHowUp {

    public String name;
    public String icon;
    public int current;
    public int total;
    public int task_exp;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public int getTask_exp() {
        return task_exp;
    }
}
