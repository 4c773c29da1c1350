/*
 * Withdrawal reply carrying only the common BaseModel fields.
 */
package com.melbetor.milkorder.model;

public class WithdrawModel extends BaseModel {
}
