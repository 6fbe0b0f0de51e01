/*
 * Adds no fields to BaseResponse, so only the reply's code and message are read.
 */
package com.belbedor.bean;

public class ResultEntity extends BaseResponse {
}
