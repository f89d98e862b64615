package com.solnotor.algorithm.utils;

/***
 * must implements getEncrypt function and getDecrypt function
 *
 */
public abstract class Algorithm {
    /***
     * this is encrypt function
     * @param source
     */
    public abstract String getEncrypt(String source);

    /***
     * this is decrypt function
     * @param source
     */
    public abstract String getDecrypt(String source);
}
