package com.lansavik.superuser.service;

public interface OnBoundListener {
	public abstract void onBound();
}
