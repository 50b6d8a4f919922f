/*
 * Top-level config response: a success flag, a message and the Result payload that DataModel reads
 * channels and themes from.
 */
package com.telvenia.radio.model;

public class Config {

    public Boolean Success;

    public String Message;

    public Result Result;

}
