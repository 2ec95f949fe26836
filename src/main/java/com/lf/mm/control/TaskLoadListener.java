package com.lf.mm.control;

public interface TaskLoadListener {
}
