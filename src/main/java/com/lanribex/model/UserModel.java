package com.lanribex.model;

/**
 * The logged-in user as the server answers it; the app reads only the company.
 */
public class UserModel {
    /**
     * Filled from the JSON field of the same name, so renaming it breaks the mapping.
     */
    private int companyid;

    public int getCompanyid() {
        return companyid;
    }
}
