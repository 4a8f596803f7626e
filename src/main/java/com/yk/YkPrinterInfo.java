/*
 * Holds one snapshot of a printer's reported status, settings and identity: power, cover, paper,
 * battery, busy flags for each link, firmware and hardware versions, device identifiers and
 * transfer limits. Every value comes in once through the constructor, and the public getters then
 * only read it. No setters exist, but the fields are package-private, so other classes in com.yk
 * can still change a snapshot after it is built. No getter checks or converts anything, so null
 * strings or out-of-range numbers pass through exactly as given.
 */
package com.yk;

public class YkPrinterInfo {
	/**
	 * Filled from the constructor's fireWareVer parameter; the field and the parameter are spelled
	 * differently.
	 */
	String firmwareVersion;
	float voltage;

	/**
	 * Power and cutter flags come first; isCutterReady takes the constructor's isCutterClosed
	 * argument.
	 */
	boolean isTurnOn;
	boolean isCutterReady;

	/**
	 * Link, activity and fault flags, in the same order as the constructor's boolean parameters
	 * after isCutterClosed.
	 */
	boolean isBtConnected;
	boolean isCharging;
	boolean isPrinting;
	boolean isSuspent;
	boolean isUsbBusy;
	boolean isBtBusy;
	boolean isMotorOutSync;
	boolean isUncap;
	boolean isLowBattery;
	boolean isOverHeating;
	boolean isPaperOut;
	boolean isAllowPrint;
	boolean isValidPaper;
	boolean isUpgrading;
	boolean isUsbConnected;
	boolean isPaperLoaded;

	/**
	 * Settings, battery and update counters, kept exactly as passed with no range checks.
	 */
	int density;
	int autoOffTime;
	int speed;
	int batteryPercentage;
	int updateStatus;
	int updatePkgCount;

	/**
	 * Identity strings; any of them may be null because the constructor stores whatever it
	 * receives.
	 */
	String deviceID;
	String deviceMac;
	String deviceBLEName;
	String hardwareVersion;

	/**
	 * Transfer limits and sensor and paper codes, kept as raw ints with no units or checks
	 * applied.
	 */
	int maxTransUnit;
	int maxUnitCount;
	int temper;
	int devicePaperType;
	int motorSyncLines;

	/**
	 * Task-scheduling flags, followed by two int codes and a server string, in the constructor's
	 * closing argument order.
	 */
	boolean isNewTaskAllowed;
	boolean isFullSize;
	boolean isUsbTaskRunning;
	boolean isUartTaskRunning;
	boolean isBtTaskRunning;
	int printTaskEvent;
	int bleTokenBytes;
	String serverSnCode;

	/**
	 * Arguments are matched only by position, and long runs of them share a type (twenty booleans,
	 * then six ints, four Strings, five ints, five booleans). Swapping two neighbours therefore
	 * still compiles but stores values in the wrong fields, so callers must follow this exact
	 * order.
	 */
	public YkPrinterInfo(String fireWareVer, float voltage, boolean isTurnOn, boolean isCutterClosed, boolean isBtConnected,
                  boolean isCharging, boolean isPrinting, boolean isSuspent, boolean isUsbBusy, boolean isBtBusy,
                  boolean isMotorOutSync, boolean isUncap, boolean isLowBattery, boolean isOverHeating, boolean isPaperOut,
                  boolean isAllowPrint, boolean isValidPaper, boolean isUpgrading, boolean isUsbConnected, boolean isPaperLoaded,
                  int density, int autoOffTime, int speed, int batteryPercentage,
                  int updateStatus, int updatePkgCount,
                  String deviceID, String deviceMac, String deviceBLEName, String hardwareVersion,
                  int maxTransUnit, int maxUnitCount, int temper, int devicePaperType, int motorSyncLines,
                  boolean isNewTaskAllowed, boolean isFullSize, boolean isUsbTaskRunning, boolean isUartTaskRunning, boolean isBtTaskRunning,
                  int printTaskEvent, int bleTokenBytes, String serverSnCode
	) {
		// Each argument is copied straight into its field, with no validation, defaulting or
		// copying of the strings.
		this.firmwareVersion = fireWareVer;
		this.voltage = voltage;
		this.isTurnOn = isTurnOn;
		// The closed-cutter argument is what isCutterReady() later reports.
		this.isCutterReady = isCutterClosed;
		this.isBtConnected = isBtConnected;
		this.isCharging = isCharging;
		this.isPrinting = isPrinting;
		this.isSuspent = isSuspent;
		this.isUsbBusy = isUsbBusy;
		this.isBtBusy = isBtBusy;
		this.isMotorOutSync = isMotorOutSync;
		this.isUncap = isUncap;
		this.isLowBattery = isLowBattery;
		this.isOverHeating = isOverHeating;
		this.isPaperOut = isPaperOut;
		this.isAllowPrint = isAllowPrint;
		this.isValidPaper = isValidPaper;
		this.isUpgrading = isUpgrading;
		this.isUsbConnected = isUsbConnected;
		this.isPaperLoaded = isPaperLoaded;
		this.density = density;
		this.autoOffTime = autoOffTime;
		this.speed = speed;
		this.batteryPercentage = batteryPercentage;
		this.updateStatus = updateStatus;
		this.updatePkgCount = updatePkgCount;
		this.deviceID = deviceID;
		this.deviceMac = deviceMac;
		this.deviceBLEName = deviceBLEName;
		this.hardwareVersion = hardwareVersion;
		this.maxTransUnit = maxTransUnit;
		this.maxUnitCount = maxUnitCount;
		this.temper = temper;
		this.devicePaperType = devicePaperType;
		this.motorSyncLines = motorSyncLines;
		this.isNewTaskAllowed = isNewTaskAllowed;
		this.isFullSize = isFullSize;
		this.isUsbTaskRunning = isUsbTaskRunning;
		this.isUartTaskRunning = isUartTaskRunning;
		this.isBtTaskRunning = isBtTaskRunning;
		this.printTaskEvent = printTaskEvent;
		this.bleTokenBytes = bleTokenBytes;
		this.serverSnCode = serverSnCode;
	}

	/**
	 *  获取自动关机时间
	 */
	public int getAutoOffTime() {
		// Returns the value as the constructor received it, so the unit is whatever the caller
		// used to build this snapshot.
		return autoOffTime;
	}

	public int getBatteryPercentage() {
		return batteryPercentage;
	}

	public int getBleTokenBytes() {
		return bleTokenBytes;
	}

	/**
	 * 获取打印浓度
	 */
	public int getDensity() {
		// Raw density value exactly as it was passed in; the range is not checked here.
		return density;
	}

	/**
	 * 获取设备BLE名称
	 */
	public String getDeviceBLEName() {
		return deviceBLEName;
	}

	/**
	 * 获取设备ID
	 */
	public String getDeviceID() {
		return deviceID;
	}

	/**
	 *  获取设备蓝牙MAC地址
	 */
	public String getDeviceMac() {
		return deviceMac;
	}

	/**
	 * 获取设备的纸张类型
	 */
	public int getDevicePaperType() {
		return devicePaperType;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public int getMaxTransUnit() {
		return maxTransUnit;
	}

	public int getMaxUnitCount() {
		return maxUnitCount;
	}

	public int getMotorSyncLines() {
		return motorSyncLines;
	}

	public int getPrintTaskEvent() {
		return printTaskEvent;
	}

	public String getServerSnCode() {
		return serverSnCode;
	}

	public int getSpeed() {
		return speed;
	}

	public int getTemper() {
		return temper;
	}

	public int getUpdatePkgCount() {
		return updatePkgCount;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	/**
	 *  获取打印机的电压值
	 */
	public float getVoltage() {
		// Voltage is the only float field; it is returned unchanged.
		return voltage;
	}

	public boolean isAllowPrint() {
		return isAllowPrint;
	}

	public boolean isBtBusy() {
		return isBtBusy;
	}

	/**
	 *  是否已连接打印机蓝牙
	 */
	public boolean isBtConnected() {
		return isBtConnected;
	}

	public boolean isBtTaskRunning() {
		return isBtTaskRunning;
	}

	/**
	 *  打印机电池是否充电中
	 */
	public boolean isCharging() {
		return isCharging;
	}

	/**
	 * Reports the constructor's isCutterClosed argument.
	 */
	public boolean isCutterReady() {
		return isCutterReady;
	}

	public boolean isFullSize() {
		return isFullSize;
	}

	public boolean isLowBattery() {
		return isLowBattery;
	}

	public boolean isMotorOutSync() {
		return isMotorOutSync;
	}

	public boolean isNewTaskAllowed() {
		// Each flag getter is a plain read of its field, so it reflects the moment this snapshot
		// was built and never live device state.
		return isNewTaskAllowed;
	}

	public boolean isOverHeating() {
		return isOverHeating;
	}

	/**
	 * 是否已装载纸张
	 */
	public boolean isPaperLoaded() {
		return isPaperLoaded;
	}

	public boolean isPaperOut() {
		return isPaperOut;
	}

	/**
	 *  打印机是否正在打印
	 */
	public boolean isPrinting() {
		return isPrinting;
	}

	/**
	 *  打印机是否休眠
	 */
	public boolean isSuspent() {
		return isSuspent;
	}

	/**
	 *  获取当前打印机的开关机状态
	 */
	public boolean isTurnOn() {
		return isTurnOn;
	}

	public boolean isUartTaskRunning() {
		return isUartTaskRunning;
	}

	/**
	 *  防尘盖是否打开了
	 */
	public boolean isUncap() {
		return isUncap;
	}

	public boolean isUpgrading() {
		return isUpgrading;
	}

	public boolean isUsbBusy() {
		return isUsbBusy;
	}

	public boolean isUsbConnected() {
		return isUsbConnected;
	}

	public boolean isUsbTaskRunning() {
		return isUsbTaskRunning;
	}

	public boolean isValidPaper() {
		return isValidPaper;
	}
}
