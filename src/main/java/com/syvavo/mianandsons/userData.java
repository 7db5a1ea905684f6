/*
 * Serializable record for one MS number: owner name, password, carry balance, four china stock
 * counts (ag, aw, cn, se) and a pakistan count, plus ctns, date and transit. Firebase can fill it
 * through the no-argument constructor and public fields, and ViewMSNumbers builds it through the
 * constructors from values it reads path by path. Being Serializable lets it travel between
 * screens as an intent extra. Fields that a constructor does not set keep their defaults, 0 or
 * null.
 */
package com.syvavo.mianandsons;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class userData implements Serializable{
    /**
     * Firebase maps child names onto these public fields when reading with
     * getValue(userData.class).
     */
    public int ag;
    public int aw;
    public int cn;
    public int se;
    public int pakistan;
    public int ctns;
    public int carryBalance;
    public String msNumber;
    public String name;
    public String password;
    public int transit;
    public HashMap<String, Integer> stock2;
    /**
     * Object values let the nested stock node, a china map plus a pakistan number, be held as it
     * is.
     */
    public HashMap<String, Object> stock;
    public String date;

    public userData() {
        // Default constructor required for calls to DataSnapshot.getValue(userData.class)
    }


    /**
     * carryBalance is unboxed into an int field, so it must be non-null. ViewMSNumbers uses the
     * seven-argument constructor when the balance is missing.
     */
    public userData(String msNumber, Integer carryBalance, String name, int ag, int aw, int cn, int se, int pakistan) {
        this.msNumber = msNumber;
        this.name = name;
        this.ag = ag;
        this.aw = aw;
        this.cn = cn;
        this.se = se;
        this.pakistan = pakistan;
        this.carryBalance = carryBalance;
    }


    public userData(String msNumber, String name, int ag, int aw, int cn, int se, int pakistan) {
        this.msNumber = msNumber;
        this.name = name;
        this.ag = ag;
        this.aw = aw;
        this.cn = cn;
        this.se = se;
        this.pakistan = pakistan;
    }

    /**
     * Argument order tells the overloads apart. Here the second string is date and an int ctns
     * follows, while the overload below takes password and then name as strings.
     */
    public userData(String msNumber, String date, int ctns, String name, int ag, int aw, int cn, int se, int pakistan) {
        this.msNumber = msNumber;
        this.name = name;
        this.ag = ag;
        this.aw = aw;
        this.cn = cn;
        this.se = se;
        this.pakistan = pakistan;
        this.date = date;
        this.ctns = ctns;
    }


    public userData(String msNumber, String password, String name, int ag, int aw, int cn, int se, int pakistan) {
        this.msNumber = msNumber;
        this.name = name;
        this.password = password;
        this.ag = ag;
        this.aw = aw;
        this.cn = cn;
        this.se = se;
        this.pakistan = pakistan;
    }

    public void setStock(int ag, int aw, int cn, int se, int pakistan) {
        this.ag = ag;
        this.aw = aw;
        this.cn = cn;
        this.se = se;
        this.pakistan = pakistan;
    }


    public void setMsNumber(String number) {
        this.msNumber = number;
    }
    /**
     * Unboxes into the int field, so a null argument throws NullPointerException.
     */
    public void setCarryBalance(Integer carryBalance) {
        this.carryBalance = carryBalance;
    }

    public void setPassword(String pass) {
        this.password = pass;
    }
    public void setName(String namee) {
        this.name = namee;
    }
    public void setAg(int ag) {
        this.ag = ag;
    }
    public void setAw(int aw) {
        this.aw = aw;
    }
    public void setCn(int cn) {
        this.cn = cn;
    }
    public void setSe(int se) {
        this.se = se;
    }
    public void setPakistan(int pak) {
        this.pakistan = pak;
    }

    public String getMsNumber() {
        return this.msNumber;
    }

    /**
     * Boxes the int field, so it returns 0, never null, when no balance was set.
     */
    public Integer getCarryBalance() {
        return this.carryBalance;
    }


    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }
    public int getAg() {
        return this.ag;
    }

    public int getAw() {
        return this.aw;
    }

    public int getCn() {
        return this.cn;
    }

    public int getSe() {
        return this.se;
    }

    public int getPakistan() {
        return this.pakistan;
    }




    public userData(String msNumber) {
        this.msNumber = msNumber;
    }

    /**
     * Replaces name and all five stock counts; msNumber, password and balance are left unchanged.
     */
    public void setValue(String name, int ag, int aw, int cn, int se, int pakistan) {
        this.name = name;
        this.ag = ag;
        this.aw = aw;
        this.cn = cn;
        this.se = se;
        this.pakistan = pakistan;
    }

    /**
     * Holds only msNumber and name; stock counts, password and balance are left out.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("msNumber", msNumber);
        result.put("name", name);
        return result;
    }



}
