package com.lf.mm.control.money.bean;

/** The user's balance as the server last answered it. */
public final class MoneyInfo {
	private double balance;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
