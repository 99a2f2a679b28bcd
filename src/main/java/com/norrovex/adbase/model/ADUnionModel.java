package com.norrovex.adbase.model;

/**
 * Union params carried by AdParamsBuilder.setUnionParams; no caller reads its members.
 */
public class ADUnionModel {
}
