/*
 * Builds, once when the class is loaded, seven int tables, one for each of seven enum types. Each
 * table maps an enum constant's ordinal to a small case number counting up from 1. Each array is
 * sized from values().length, so every ordinal of that enum is a valid index. Every store sits in
 * its own try that swallows NoSuchFieldError. If a named constant is absent from the enum present
 * at run time, only that slot is left unset and the remaining slots still fill. Any constant not
 * named here reads 0, which matches none of the assigned case numbers.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;

import welvavex.jssi.drivercommon.interfaces.gnss.rtk.CorrectionUserType;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataSourceType;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.LinkParameterType;
import welvavex.jssi.interfaces.gnss.rtk.RTXDataStream;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;

// Ordinal lookup tables for the enum switches in SsiRtkSurvey.
final class SsiRtkSurvey$2 {
    /**
     * Unlike the other six tables, this one is created in its field initializer rather than in the
     * static block. Its nine named connection statuses get case numbers 1 through 9.
     */
    static final int[] $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus = new int[BlueBottleStatus.ConnectionStatus.values().length];
    /**
     * These six tables are static final without initializers, so each is assigned exactly once
     * inside the static block below, just before its own entries are stored.
     */
    static final int[] $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream;
    static final int[] $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$GPRSNTRIPStartStatus;
    static final int[] $SwitchMap$welvavex$jssi$drivercommon$interfaces$gnss$rtk$CorrectionUserType;
    static final int[] $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$SurveyState;
    static final int[] $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType;
    static final int[] $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$LinkParameterType;

    static {
        // Worked example: if CONNECTION_STATUS_INVALID_SOCKET had ordinal 3, element [3] would
        // become 1, and unnamed ordinals would keep the array's default 0.
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_SOCKET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_AUTHORIZATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_MOUNTPOINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INTERNET_NOT_CONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_ALREADY_CONNECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_OUTSIDE_VRS_NETWORK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_TIMEOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // UNKNOWN gets its own number, 9, so it is told apart from statuses that are not
            // listed at all, which read 0.
            $SwitchMap$com$welvavex$bluebottle$remoteapi$protocolbuffers$BlueBottleStatus$ConnectionStatus[BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_UNKNOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Five RTXDataStream constants get 1 to 5 in the order listed, which need not match their
        // ordinal order.
        $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream = new int[RTXDataStream.values().length];
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream[RTXDataStream.RTXAUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream[RTXDataStream.RTXIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream[RTXDataStream.RTXEU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream[RTXDataStream.RTXNA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$RTXDataStream[RTXDataStream.RTXAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Only three start statuses are numbered; any other GPRSNTRIPStartStatus constant looks up
        // as 0.
        $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$GPRSNTRIPStartStatus = new int[GPRSNTRIPStartStatus.values().length];
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$GPRSNTRIPStartStatus[GPRSNTRIPStartStatus.NTRIPRunning.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$GPRSNTRIPStartStatus[GPRSNTRIPStartStatus.RTXViaIPRunning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$GPRSNTRIPStartStatus[GPRSNTRIPStartStatus.RTXViaSatelliteRunning.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // InActive and Unknown get distinct numbers, 1 and 2, so a lookup can tell them apart.
        $SwitchMap$welvavex$jssi$drivercommon$interfaces$gnss$rtk$CorrectionUserType = new int[CorrectionUserType.values().length];
        try {
            $SwitchMap$welvavex$jssi$drivercommon$interfaces$gnss$rtk$CorrectionUserType[CorrectionUserType.InActive.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$drivercommon$interfaces$gnss$rtk$CorrectionUserType[CorrectionUserType.Unknown.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // This NTRIP belongs to CorrectionUserType and gets 3 in this table, while
            // CorrectionDataSourceType.NTRIP gets 1 in its own table; equal names in different
            // enums are numbered separately.
            $SwitchMap$welvavex$jssi$drivercommon$interfaces$gnss$rtk$CorrectionUserType[CorrectionUserType.NTRIP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$drivercommon$interfaces$gnss$rtk$CorrectionUserType[CorrectionUserType.DirectIP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Three survey states are numbered 1 to 3; any other SurveyState constant reads 0.
        $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$SurveyState = new int[SurveyState.values().length];
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$SurveyState[SurveyState.Starting.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$SurveyState[SurveyState.NotRunning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$SurveyState[SurveyState.Ending.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Six correction sources are numbered 1 to 6; the RTX entries come last, as 5 and 6.
        $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType = new int[CorrectionDataSourceType.values().length];
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType[CorrectionDataSourceType.NTRIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType[CorrectionDataSourceType.SecureNTRIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType[CorrectionDataSourceType.DirectIP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType[CorrectionDataSourceType.WelvavexHub.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType[CorrectionDataSourceType.RTXViaSatellite.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$CorrectionDataSourceType[CorrectionDataSourceType.RTXViaIP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Only two link parameter types are numbered; every other LinkParameterType constant reads
        // 0.
        $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$LinkParameterType = new int[LinkParameterType.values().length];
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$LinkParameterType[LinkParameterType.ControllerInternet.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$welvavex$jssi$interfaces$gnss$rtk$LinkParameterType[LinkParameterType.RTXSatellite.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
