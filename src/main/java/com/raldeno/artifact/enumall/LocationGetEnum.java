/*
 * Three area levels, ordered from widest to narrowest, carrying no data.
 */
package com.raldeno.artifact.enumall;

/**
 * 地区级别：省、市、区县
 */
public enum LocationGetEnum {
    PROVINCE,
    CITY,
    DISTRICT
}
