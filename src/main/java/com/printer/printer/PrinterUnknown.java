/*
 * A printer with empty MAC, name and bind code and type code 0, whose operations do nothing. The
 * command builders return empty arrays and writeBytes ignores its input. buildPrintJobs,
 * getAutoCloseText and getProgressText return null, so their callers must handle null. It is
 * rebuilt from a parcel through CREATOR and the base Printer(Parcel) constructor.
 */
package com.printer.printer;

import android.os.Parcel;

import com.printer.bean.PrintConfig;

import java.util.ArrayList;

public class PrinterUnknown extends Printer
{

    public PrinterUnknown()
    {
        super("", "", "", 0);
    }

    @Override
    public void writeBytes(byte[] bytes, int command)
    {

    }

    @Override
    public byte[] buildCommand(int command)
    {
        return new byte[0];
    }

    @Override
    public byte[] buildInitCommand()
    {
        return new byte[0];
    }

    @Override
    public byte[] buildStatusCommand()
    {
        return new byte[0];
    }

    @Override
    public ArrayList<byte[]> buildPrintJobs(PrintConfig printConfig)
    {
        return null;
    }

    @Override
    public String getAutoCloseText()
    {
        return null;
    }

    @Override
    public int getAutoCloseIndex()
    {
        return 0;
    }

    @Override
    public String getProgressText()
    {
        return null;
    }

    /**
     * Restores through Printer(Parcel), so it reads back the same fields Printer.writeToParcel
     * wrote.
     */
    public static final Creator<PrinterUnknown> CREATOR = new Creator<PrinterUnknown>() {
        @Override
        public PrinterUnknown createFromParcel(Parcel in)
        {
            return new PrinterUnknown(in);
        }

        @Override
        public PrinterUnknown[] newArray(int size)
        {
            return new PrinterUnknown[size];
        }
    };

    public PrinterUnknown(Parcel in)
    {
        super(in);
    }
}
