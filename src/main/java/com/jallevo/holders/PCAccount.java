/*
 * Serializable holder for an account's modified and company strings.
 */
package com.jallevo.holders;

import java.io.Serializable;

public class PCAccount implements Serializable {

    public String modified;
    public String company;

}
