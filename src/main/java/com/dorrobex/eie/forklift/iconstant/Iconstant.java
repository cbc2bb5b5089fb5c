/*
 * Builds every server endpoint address by appending a fixed path to one base address, so changing
 * the base moves all endpoints together.
 */
package com.dorrobex.eie.forklift.iconstant;

public interface Iconstant {

    /**
     * Read once, from the system property forklift.base_url, when the interface is initialized.
     * The paths below are joined without a separator, so the base must end in a slash.
     */
    String BaseUrl = System.getProperty("forklift.base_url", "https://api.example/");

    String About = BaseUrl + "api/v1/general/data/";
    String Login = BaseUrl + "api/v1/auth/login/";
    String Register = BaseUrl + "api/v1/auth/register";

    String log_a_fault = BaseUrl + "api/v1/logs/create";
    String get_branches_data = BaseUrl + "api/v1/branches/data/";
    String fault_feedback = BaseUrl + "api/v1/logs/feedback";
    String forgot_password = BaseUrl + "api/v1/auth/forgot_password";
    String change_password = BaseUrl + "api/v1/auth/change_password";
    String get_fault_history = BaseUrl + "api/v1/logs/history/";
    String get_fault_data = BaseUrl + "api/v1/faults/data";
}
