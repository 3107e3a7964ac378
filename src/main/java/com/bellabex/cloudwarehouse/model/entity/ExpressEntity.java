/*
 * Holds a status, express id, taker and take time, plus a CompanyBean that has no fields.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class ExpressEntity {

    public int status;
    public String expressid;
    public String takeuid;
    public String taketime;
    public CompanyBean company;

    public static class CompanyBean {
    }
}
