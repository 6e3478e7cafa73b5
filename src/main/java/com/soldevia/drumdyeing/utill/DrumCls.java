/*
 * Plain data holder for one record with drum number, batch, colour, lot, process, weight, meter,
 * quality and several time values, each kept as a String behind its own getter and setter. Nothing
 * here parses, validates or derives values. DifferenceTime and DelayTime therefore hold whatever
 * the caller set; they are not computed from the start and end times. A new instance has every
 * field null until a setter runs.
 */
package com.soldevia.drumdyeing.utill;

public class DrumCls {


    /**
     * These fields have package access, so other classes in this package can read or write them
     * directly without the setters. Weight and meter stay text, so any arithmetic needs parsing by
     * the caller.
     */
    String strng_JetDrumNO,strng_BetchNo,strng_Colour,strng_LotNO,strng_Process,strng_Weight,strng_Meter;
     /**
      * Time values are unformatted strings with no format enforced here, so whoever fills them and
      * whoever reads them must agree on one.
      */
     String strng_Quality,strng_BatchTime,strng_idealTime,strng_DelayTime,strng_DifferenceTime,strng_StartTime,strng_EndTime;

    public String getStrng_JetDrumNO() {
        return strng_JetDrumNO;
    }

    public void setStrng_JetDrumNO(String strng_JetDrumNO) {
        this.strng_JetDrumNO = strng_JetDrumNO;
    }

    public String getStrng_Quality() {
        return strng_Quality;
    }

    public void setStrng_Quality(String strng_Quality) {
        this.strng_Quality = strng_Quality;
    }



    public String getStrng_BetchNo() {
        return strng_BetchNo;
    }

    public void setStrng_BetchNo(String strng_BetchNo) {
        this.strng_BetchNo = strng_BetchNo;
    }

    public String getStrng_Colour() {
        return strng_Colour;
    }

    public void setStrng_Colour(String strng_Colour) {
        this.strng_Colour = strng_Colour;
    }

    public String getStrng_LotNO() {
        return strng_LotNO;
    }

    public void setStrng_LotNO(String strng_LotNO) {
        this.strng_LotNO = strng_LotNO;
    }

    public String getStrng_Process() {
        return strng_Process;
    }

    public void setStrng_Process(String strng_Process) {
        this.strng_Process = strng_Process;
    }

    public String getStrng_Weight() {
        return strng_Weight;
    }

    public void setStrng_Weight(String strng_Weight) {
        this.strng_Weight = strng_Weight;
    }

    public String getStrng_Meter() {
        return strng_Meter;
    }

    public void setStrng_Meter(String strng_Meter) {
        this.strng_Meter = strng_Meter;
    }

    public String getStrng_BatchTime() {
        return strng_BatchTime;
    }

    public void setStrng_BatchTime(String strng_BatchTime) {
        this.strng_BatchTime = strng_BatchTime;
    }

    public String getStrng_DelayTime() {
        return strng_DelayTime;
    }

    public void setStrng_DelayTime(String strng_DelayTime) {
        this.strng_DelayTime = strng_DelayTime;
    }



    public String getStrng_idealTime() {
        return strng_idealTime;
    }

    public void setStrng_idealTime(String strng_idealTime) {
        this.strng_idealTime = strng_idealTime;
    }

    public String getStrng_DifferenceTime() {
        return strng_DifferenceTime;
    }

    public void setStrng_DifferenceTime(String strng_DifferenceTime) {
        this.strng_DifferenceTime = strng_DifferenceTime;
    }

    public String getStrng_StartTime() {
        return strng_StartTime;
    }

    public void setStrng_StartTime(String strng_StartTime) {
        this.strng_StartTime = strng_StartTime;
    }

    public String getStrng_EndTime() {
        return strng_EndTime;
    }

    public void setStrng_EndTime(String strng_EndTime) {
        this.strng_EndTime = strng_EndTime;
    }
}
