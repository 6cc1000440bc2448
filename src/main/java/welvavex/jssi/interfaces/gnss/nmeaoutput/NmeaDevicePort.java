package welvavex.jssi.interfaces.gnss.nmeaoutput;

public enum NmeaDevicePort {
    Nmea_BluetoothOne,
    Nmea_BluetoothThree,
    Nmea_BluetoothTwo,
    Nmea_Controller,
    Nmea_SerialOne,
    Nmea_SerialTwo,
    Nmea_UsbSerial
}
