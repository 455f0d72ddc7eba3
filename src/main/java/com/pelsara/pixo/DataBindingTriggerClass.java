package com.pelsara.pixo;

/**
 * Empty class used to trigger data binding code generation.
 */
public class DataBindingTriggerClass {
}
