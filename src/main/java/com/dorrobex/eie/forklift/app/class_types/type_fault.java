/*
 * Plain string record of one fault request as shown by FaultHistoryAdapter, with a getter and
 * setter per field and no checks, so any field stays null until set. The adapter reads every field
 * except indent_number, so each value it calls methods on must be set before the record is
 * displayed.
 */
package com.dorrobex.eie.forklift.app.class_types;

public class type_fault {

    private String Brand;
    /**
     * An empty comment is displayed as "No feedback yet" by the adapter.
     */
    private String Comment;
    private String Date;
    private String FaultID;
    private String Fuel;
    private String Hours;
    private String Machinery;
    private String Priority;
    private String Service;
    /**
     * The adapter upper-cases this and compares it with LOGGED, IN-PROGRESS and COMPLETED to pick
     * the strip colour.
     */
    private String Status;
    /**
     * The adapter compares this with "1" and "0" to decide which feedback icon to highlight.
     */
    private String User_Feedback;
    private String indent_number;
    public void setFaultID(String faultID) {
        FaultID = faultID;
    }

    public String getFaultID() {
        return FaultID;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatus() {
        return Status;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDate() {
        return Date;
    }

    public void setMachinery(String value) {
        Machinery = value;
    }

    public String getMachinery() {
        return Machinery;
    }

    public void setService(String value) {
        Service = value;
    }

    public String getService() {
        return Service;
    }

    public void setBrand(String value) {
        Brand = value;
    }

    public String getBrand() {
        return Brand;
    }

    public void setPriority(String value) {
        Priority = value;
    }

    public String getPriority() {
        return Priority;
    }

    public void setFuel(String value) {
        Fuel = value;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setHours(String value) {
        Hours = value;
    }

    public String getHours() {
        return Hours;
    }

    public void setComment(String value) {
        Comment = value;
    }

    public String getComment() {
        return Comment;
    }
    public void setUser_Feedback(String value) {
        User_Feedback = value;
    }
    public String getUser_Feedback() {
        return User_Feedback;
    }
    public void setIndent_number(String value) {
        indent_number = value;
    }
    public String getIndent_number() {
        return indent_number;
    }
}
