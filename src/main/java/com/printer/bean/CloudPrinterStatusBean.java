package com.printer.bean;

/**
 * The state of a cloud printer as the server reports it.
 */
public class CloudPrinterStatusBean {
}
