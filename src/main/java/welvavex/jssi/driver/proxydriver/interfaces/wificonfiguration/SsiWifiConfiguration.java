/*
 * Adapts the public WiFi configuration interface to a wrapped proxy object held by the base class,
 * translating every value between the public enums and interfaces and their proxy counterparts.
 * Four static two-way mapping tables convert parameter types, channels, country codes and
 * encryption types. For writes, toProxy turns a public parameter into a proxy parameter; for
 * reads, toParameter turns a proxy parameter into a public one. Public parameter objects are built
 * reflectively: constructors and one-argument setters are looked up once through a class registry
 * and kept in a shared cache keyed by fixed integers, and any reflective failure is rethrown as
 * its underlying cause. Error messages for unknown parameter types come from a character decoder
 * that needs the static key set in the class's static initializer.
 */
package welvavex.jssi.driver.proxydriver.interfaces.wificonfiguration;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import welvavex.jssi.driver.androidservice.catalyst.ClassRegistry;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ChannelProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ChannelVector;
import welvavex.jssi.driver.proxydriver.wrapped.CountryCodeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.CountryCodeVector;
import welvavex.jssi.driver.proxydriver.wrapped.EncryptionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.EncryptionTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiWifiConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IWifiParameterChannelProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IWifiParameterEncryptionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IWifiParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IWifiParameterRestrictionsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IWifiParameterSSIDProxy;
import welvavex.jssi.driver.proxydriver.wrapped.WifiParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.WifiParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.WifiParameterVector;
import welvavex.jssi.driver.proxydriver.wrapped.WifiSettingsProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.wificonfiguration.Channel;
import welvavex.jssi.interfaces.wificonfiguration.CountryCode;
import welvavex.jssi.interfaces.wificonfiguration.EncryptionType;
import welvavex.jssi.interfaces.wificonfiguration.ISsiWifiConfiguration;
import welvavex.jssi.interfaces.wificonfiguration.IWifiParameter;
import welvavex.jssi.interfaces.wificonfiguration.IWifiParameterChannel;
import welvavex.jssi.interfaces.wificonfiguration.IWifiParameterEncryption;
import welvavex.jssi.interfaces.wificonfiguration.IWifiParameterRestrictions;
import welvavex.jssi.interfaces.wificonfiguration.IWifiParameterSSID;
import welvavex.jssi.interfaces.wificonfiguration.WifiParameterType;
import welvavex.jssi.interfaces.wificonfiguration.WifiSettings;
import welvavex.jssi.internal.DecoderState;

/**
 * Implements ISsiWifiConfiguration on top of the wrapped WiFi configuration proxy.
 */
public class SsiWifiConfiguration extends
        SsiInterfaceBase<ISsiWifiConfigurationProxy> implements
        ISsiWifiConfiguration {

	  /**
	   * Key passed with every character to the run-time transform in decodeChar; it is assigned
	   * only through initDecodeKey, which the static block below calls.
	   */
	  private static int decodeKey;

	  static {
	      // Static initializers run in source order, so the key is assigned before the mapping
	      // tables are built and before any method can reach decodeText.
	      initDecodeKey();
	  }

	 /**
	  * Two-way table between the four public parameter types and their proxy values: mapKeyToValue
	  * is used when sending to the proxy and mapValueToKey when reading its answers, so each pair
	  * must stay one-to-one for both directions to agree.
	  */
	 private static MappingTable<WifiParameterType, WifiParameterTypeProxy> parameterTypeMapping =
	        new MappingTable<WifiParameterType, WifiParameterTypeProxy>() {
	      
	      @Override
	      public final void fill() {
	          // Each add pairs one public constant with one proxy constant, and that single pair
	          // serves lookups in both directions.
	          add(WifiParameterType.SSID, WifiParameterTypeProxy.WPT_SSID);
	          add(WifiParameterType.Channel, WifiParameterTypeProxy.WPT_Channel);
	          add(WifiParameterType.Encryption, WifiParameterTypeProxy.WPT_Encryption);
	          add(WifiParameterType.Restrictions, WifiParameterTypeProxy.WPT_Restrictions);
	      }
	  };

	  /**
	   * Pairs each of the 38 public channels (three automatic modes plus the numbered channels)
	   * with its proxy constant; a channel added to either enum must also be added here, or this
	   * table has no pair for it.
	   */
	  private static MappingTable<Channel, ChannelProxy> channelMapping =
	          new MappingTable<Channel, ChannelProxy>() {
	      
	      @Override
	      public final void fill() {
	          add(Channel.Automatic, ChannelProxy.C_Automatic);
	          add(Channel.Automatic24GHzOnly, ChannelProxy.C_Automatic24GHzOnly);
	          add(Channel.Automatic5GHzOnly, ChannelProxy.C_Automatic5GHzOnly);
	          add(Channel.Channel1, ChannelProxy.C_Channel1);
	          add(Channel.Channel2, ChannelProxy.C_Channel2);
	          add(Channel.Channel3, ChannelProxy.C_Channel3);
	          add(Channel.Channel4, ChannelProxy.C_Channel4);
	          add(Channel.Channel5, ChannelProxy.C_Channel5);
	          add(Channel.Channel6, ChannelProxy.C_Channel6);
	          add(Channel.Channel7, ChannelProxy.C_Channel7);
	          add(Channel.Channel8, ChannelProxy.C_Channel8);
	          add(Channel.Channel9, ChannelProxy.C_Channel9);
	          add(Channel.Channel10, ChannelProxy.C_Channel10);
	          add(Channel.Channel11, ChannelProxy.C_Channel11);
	          add(Channel.Channel36, ChannelProxy.C_Channel36);
	          add(Channel.Channel40, ChannelProxy.C_Channel40);
	          add(Channel.Channel44, ChannelProxy.C_Channel44);
	          add(Channel.Channel48, ChannelProxy.C_Channel48);
	          add(Channel.Channel52, ChannelProxy.C_Channel52);
	          add(Channel.Channel56, ChannelProxy.C_Channel56);
	          add(Channel.Channel60, ChannelProxy.C_Channel60);
	          add(Channel.Channel64, ChannelProxy.C_Channel64);
	          add(Channel.Channel100, ChannelProxy.C_Channel100);
	          add(Channel.Channel104, ChannelProxy.C_Channel104);
	          add(Channel.Channel108, ChannelProxy.C_Channel108);
	          add(Channel.Channel112, ChannelProxy.C_Channel112);
	          add(Channel.Channel116, ChannelProxy.C_Channel116);
	          add(Channel.Channel120, ChannelProxy.C_Channel120);
	          add(Channel.Channel124, ChannelProxy.C_Channel124);
	          add(Channel.Channel128, ChannelProxy.C_Channel128);
	          add(Channel.Channel132, ChannelProxy.C_Channel132);
	          add(Channel.Channel136, ChannelProxy.C_Channel136);
	          add(Channel.Channel140, ChannelProxy.C_Channel140);
	          add(Channel.Channel149, ChannelProxy.C_Channel149);
	          add(Channel.Channel153, ChannelProxy.C_Channel153);
	          add(Channel.Channel157, ChannelProxy.C_Channel157);
	          add(Channel.Channel161, ChannelProxy.C_Channel161);
	          add(Channel.Channel165, ChannelProxy.C_Channel165);
	      }
	  };

	  /**
	   * Pairs the public country codes, starting with Unspecified, with the proxy constants of the
	   * same two-letter name; both the supported-code lists from the proxy and the selected code
	   * are translated through it.
	   */
	  private static MappingTable<CountryCode, CountryCodeProxy> countryCodeMapping =
	            new MappingTable<CountryCode, CountryCodeProxy>() {
	      
	      @Override
	      public final void fill() {
	          add(CountryCode.Unspecified, CountryCodeProxy.CC_Unspecified);
	          add(CountryCode.AF, CountryCodeProxy.CC_AF);
	          add(CountryCode.AX, CountryCodeProxy.CC_AX);
	          add(CountryCode.AL, CountryCodeProxy.CC_AL);
	          add(CountryCode.DZ, CountryCodeProxy.CC_DZ);
	          add(CountryCode.AS, CountryCodeProxy.CC_AS);
	          add(CountryCode.AD, CountryCodeProxy.CC_AD);
	          add(CountryCode.AO, CountryCodeProxy.CC_AO);
	          add(CountryCode.AI, CountryCodeProxy.CC_AI);
	          add(CountryCode.AQ, CountryCodeProxy.CC_AQ);
	          add(CountryCode.AG, CountryCodeProxy.CC_AG);
	          add(CountryCode.AR, CountryCodeProxy.CC_AR);
	          add(CountryCode.AM, CountryCodeProxy.CC_AM);
	          add(CountryCode.AW, CountryCodeProxy.CC_AW);
	          add(CountryCode.AU, CountryCodeProxy.CC_AU);
	          add(CountryCode.AT, CountryCodeProxy.CC_AT);
	          add(CountryCode.AZ, CountryCodeProxy.CC_AZ);
	          add(CountryCode.BS, CountryCodeProxy.CC_BS);
	          add(CountryCode.BH, CountryCodeProxy.CC_BH);
	          add(CountryCode.BD, CountryCodeProxy.CC_BD);
	          add(CountryCode.BB, CountryCodeProxy.CC_BB);
	          add(CountryCode.BY, CountryCodeProxy.CC_BY);
	          add(CountryCode.BE, CountryCodeProxy.CC_BE);
	          add(CountryCode.BZ, CountryCodeProxy.CC_BZ);
	          add(CountryCode.BJ, CountryCodeProxy.CC_BJ);
	          add(CountryCode.BM, CountryCodeProxy.CC_BM);
	          add(CountryCode.BT, CountryCodeProxy.CC_BT);
	          add(CountryCode.BO, CountryCodeProxy.CC_BO);
	          add(CountryCode.BQ, CountryCodeProxy.CC_BQ);
	          add(CountryCode.BA, CountryCodeProxy.CC_BA);
	          add(CountryCode.BW, CountryCodeProxy.CC_BW);
	          add(CountryCode.BV, CountryCodeProxy.CC_BV);
	          add(CountryCode.BR, CountryCodeProxy.CC_BR);
	          add(CountryCode.IO, CountryCodeProxy.CC_IO);
	          add(CountryCode.BN, CountryCodeProxy.CC_BN);
	          add(CountryCode.BG, CountryCodeProxy.CC_BG);
	          add(CountryCode.BF, CountryCodeProxy.CC_BF);
	          add(CountryCode.BI, CountryCodeProxy.CC_BI);
	          add(CountryCode.CV, CountryCodeProxy.CC_CV);
	          add(CountryCode.KH, CountryCodeProxy.CC_KH);
	          add(CountryCode.CM, CountryCodeProxy.CC_CM);
	          add(CountryCode.CA, CountryCodeProxy.CC_CA);
	          add(CountryCode.KY, CountryCodeProxy.CC_KY);
	          add(CountryCode.CF, CountryCodeProxy.CC_CF);
	          add(CountryCode.TD, CountryCodeProxy.CC_TD);
	          add(CountryCode.CL, CountryCodeProxy.CC_CL);
	          add(CountryCode.CN, CountryCodeProxy.CC_CN);
	          add(CountryCode.CX, CountryCodeProxy.CC_CX);
	          add(CountryCode.CC, CountryCodeProxy.CC_CC);
	          add(CountryCode.CO, CountryCodeProxy.CC_CO);
	          add(CountryCode.KM, CountryCodeProxy.CC_KM);
	          add(CountryCode.CG, CountryCodeProxy.CC_CG);
	          add(CountryCode.CD, CountryCodeProxy.CC_CD);
	          add(CountryCode.CK, CountryCodeProxy.CC_CK);
	          add(CountryCode.CR, CountryCodeProxy.CC_CR);
	          add(CountryCode.CI, CountryCodeProxy.CC_CI);
	          add(CountryCode.HR, CountryCodeProxy.CC_HR);
	          add(CountryCode.CU, CountryCodeProxy.CC_CU);
	          add(CountryCode.CW, CountryCodeProxy.CC_CW);
	          add(CountryCode.CY, CountryCodeProxy.CC_CY);
	          add(CountryCode.CZ, CountryCodeProxy.CC_CZ);
	          add(CountryCode.DK, CountryCodeProxy.CC_DK);
	          add(CountryCode.DJ, CountryCodeProxy.CC_DJ);
	          add(CountryCode.DM, CountryCodeProxy.CC_DM);
	          add(CountryCode.DO, CountryCodeProxy.CC_DO);
	          add(CountryCode.EC, CountryCodeProxy.CC_EC);
	          add(CountryCode.EG, CountryCodeProxy.CC_EG);
	          add(CountryCode.SV, CountryCodeProxy.CC_SV);
	          add(CountryCode.GQ, CountryCodeProxy.CC_GQ);
	          add(CountryCode.ER, CountryCodeProxy.CC_ER);
	          add(CountryCode.EE, CountryCodeProxy.CC_EE);
	          add(CountryCode.SZ, CountryCodeProxy.CC_SZ);
	          add(CountryCode.ET, CountryCodeProxy.CC_ET);
	          add(CountryCode.FK, CountryCodeProxy.CC_FK);
	          add(CountryCode.FO, CountryCodeProxy.CC_FO);
	          add(CountryCode.FJ, CountryCodeProxy.CC_FJ);
	          add(CountryCode.FI, CountryCodeProxy.CC_FI);
	          add(CountryCode.FR, CountryCodeProxy.CC_FR);
	          add(CountryCode.GF, CountryCodeProxy.CC_GF);
	          add(CountryCode.PF, CountryCodeProxy.CC_PF);
	          add(CountryCode.GA, CountryCodeProxy.CC_GA);
	          add(CountryCode.GM, CountryCodeProxy.CC_GM);
	          add(CountryCode.GE, CountryCodeProxy.CC_GE);
	          add(CountryCode.DE, CountryCodeProxy.CC_DE);
	          add(CountryCode.GH, CountryCodeProxy.CC_GH);
	          add(CountryCode.GI, CountryCodeProxy.CC_GI);
	          add(CountryCode.GR, CountryCodeProxy.CC_GR);
	          add(CountryCode.GL, CountryCodeProxy.CC_GL);
	          add(CountryCode.GD, CountryCodeProxy.CC_GD);
	          add(CountryCode.GP, CountryCodeProxy.CC_GP);
	          add(CountryCode.GU, CountryCodeProxy.CC_GU);
	          add(CountryCode.GT, CountryCodeProxy.CC_GT);
	          add(CountryCode.GG, CountryCodeProxy.CC_GG);
	          add(CountryCode.GN, CountryCodeProxy.CC_GN);
	          add(CountryCode.GW, CountryCodeProxy.CC_GW);
	          add(CountryCode.GY, CountryCodeProxy.CC_GY);
	          add(CountryCode.HT, CountryCodeProxy.CC_HT);
	          add(CountryCode.HM, CountryCodeProxy.CC_HM);
	          add(CountryCode.VA, CountryCodeProxy.CC_VA);
	          add(CountryCode.HN, CountryCodeProxy.CC_HN);
	          add(CountryCode.HK, CountryCodeProxy.CC_HK);
	          add(CountryCode.HU, CountryCodeProxy.CC_HU);
	          add(CountryCode.IS, CountryCodeProxy.CC_IS);
	          add(CountryCode.IN, CountryCodeProxy.CC_IN);
	          add(CountryCode.ID, CountryCodeProxy.CC_ID);
	          add(CountryCode.IR, CountryCodeProxy.CC_IR);
	          add(CountryCode.IQ, CountryCodeProxy.CC_IQ);
	          add(CountryCode.IE, CountryCodeProxy.CC_IE);
	          add(CountryCode.IM, CountryCodeProxy.CC_IM);
	          add(CountryCode.IL, CountryCodeProxy.CC_IL);
	          add(CountryCode.IT, CountryCodeProxy.CC_IT);
	          add(CountryCode.JM, CountryCodeProxy.CC_JM);
	          add(CountryCode.JP, CountryCodeProxy.CC_JP);
	          add(CountryCode.JE, CountryCodeProxy.CC_JE);
	          add(CountryCode.JO, CountryCodeProxy.CC_JO);
	          add(CountryCode.KZ, CountryCodeProxy.CC_KZ);
	          add(CountryCode.KE, CountryCodeProxy.CC_KE);
	          add(CountryCode.KI, CountryCodeProxy.CC_KI);
	          add(CountryCode.KP, CountryCodeProxy.CC_KP);
	          add(CountryCode.KR, CountryCodeProxy.CC_KR);
	          add(CountryCode.KW, CountryCodeProxy.CC_KW);
	          add(CountryCode.KG, CountryCodeProxy.CC_KG);
	          add(CountryCode.LA, CountryCodeProxy.CC_LA);
	          add(CountryCode.LV, CountryCodeProxy.CC_LV);
	          add(CountryCode.LB, CountryCodeProxy.CC_LB);
	          add(CountryCode.LS, CountryCodeProxy.CC_LS);
	          add(CountryCode.LR, CountryCodeProxy.CC_LR);
	          add(CountryCode.LY, CountryCodeProxy.CC_LY);
	          add(CountryCode.LI, CountryCodeProxy.CC_LI);
	          add(CountryCode.LT, CountryCodeProxy.CC_LT);
	          add(CountryCode.LU, CountryCodeProxy.CC_LU);
	          add(CountryCode.MO, CountryCodeProxy.CC_MO);
	          add(CountryCode.MG, CountryCodeProxy.CC_MG);
	          add(CountryCode.MW, CountryCodeProxy.CC_MW);
	          add(CountryCode.MY, CountryCodeProxy.CC_MY);
	          add(CountryCode.MV, CountryCodeProxy.CC_MV);
	          add(CountryCode.ML, CountryCodeProxy.CC_ML);
	          add(CountryCode.MT, CountryCodeProxy.CC_MT);
	          add(CountryCode.MH, CountryCodeProxy.CC_MH);
	          add(CountryCode.MQ, CountryCodeProxy.CC_MQ);
	          add(CountryCode.MR, CountryCodeProxy.CC_MR);
	          add(CountryCode.MU, CountryCodeProxy.CC_MU);
	          add(CountryCode.YT, CountryCodeProxy.CC_YT);
	          add(CountryCode.MX, CountryCodeProxy.CC_MX);
	          add(CountryCode.FM, CountryCodeProxy.CC_FM);
	          add(CountryCode.MD, CountryCodeProxy.CC_MD);
	          add(CountryCode.MC, CountryCodeProxy.CC_MC);
	          add(CountryCode.MN, CountryCodeProxy.CC_MN);
	          add(CountryCode.ME, CountryCodeProxy.CC_ME);
	          add(CountryCode.MS, CountryCodeProxy.CC_MS);
	          add(CountryCode.MA, CountryCodeProxy.CC_MA);
	          add(CountryCode.MZ, CountryCodeProxy.CC_MZ);
	          add(CountryCode.MM, CountryCodeProxy.CC_MM);
	          add(CountryCode.NA, CountryCodeProxy.CC_NA);
	          add(CountryCode.NR, CountryCodeProxy.CC_NR);
	          add(CountryCode.NP, CountryCodeProxy.CC_NP);
	          add(CountryCode.NL, CountryCodeProxy.CC_NL);
	          add(CountryCode.NC, CountryCodeProxy.CC_NC);
	          add(CountryCode.NZ, CountryCodeProxy.CC_NZ);
	          add(CountryCode.NI, CountryCodeProxy.CC_NI);
	          add(CountryCode.NE, CountryCodeProxy.CC_NE);
	          add(CountryCode.NG, CountryCodeProxy.CC_NG);
	          add(CountryCode.NU, CountryCodeProxy.CC_NU);
	          add(CountryCode.NF, CountryCodeProxy.CC_NF);
	          add(CountryCode.MK, CountryCodeProxy.CC_MK);
	          add(CountryCode.MP, CountryCodeProxy.CC_MP);
	          add(CountryCode.NO, CountryCodeProxy.CC_NO);
	          add(CountryCode.OM, CountryCodeProxy.CC_OM);
	          add(CountryCode.PK, CountryCodeProxy.CC_PK);
	          add(CountryCode.PW, CountryCodeProxy.CC_PW);
	          add(CountryCode.PS, CountryCodeProxy.CC_PS);
	          add(CountryCode.PA, CountryCodeProxy.CC_PA);
	          add(CountryCode.PG, CountryCodeProxy.CC_PG);
	          add(CountryCode.PY, CountryCodeProxy.CC_PY);
	          add(CountryCode.PE, CountryCodeProxy.CC_PE);
	          add(CountryCode.PH, CountryCodeProxy.CC_PH);
	          add(CountryCode.PN, CountryCodeProxy.CC_PN);
	          add(CountryCode.PL, CountryCodeProxy.CC_PL);
	          add(CountryCode.PT, CountryCodeProxy.CC_PT);
	          add(CountryCode.PR, CountryCodeProxy.CC_PR);
	          add(CountryCode.QA, CountryCodeProxy.CC_QA);
	          add(CountryCode.RE, CountryCodeProxy.CC_RE);
	          add(CountryCode.RO, CountryCodeProxy.CC_RO);
	          add(CountryCode.RU, CountryCodeProxy.CC_RU);
	          add(CountryCode.RW, CountryCodeProxy.CC_RW);
	          add(CountryCode.BL, CountryCodeProxy.CC_BL);
	          add(CountryCode.SH, CountryCodeProxy.CC_SH);
	          add(CountryCode.KN, CountryCodeProxy.CC_KN);
	          add(CountryCode.LC, CountryCodeProxy.CC_LC);
	          add(CountryCode.MF, CountryCodeProxy.CC_MF);
	          add(CountryCode.PM, CountryCodeProxy.CC_PM);
	          add(CountryCode.VC, CountryCodeProxy.CC_VC);
	          add(CountryCode.WS, CountryCodeProxy.CC_WS);
	          add(CountryCode.SM, CountryCodeProxy.CC_SM);
	          add(CountryCode.ST, CountryCodeProxy.CC_ST);
	          add(CountryCode.SA, CountryCodeProxy.CC_SA);
	          add(CountryCode.SN, CountryCodeProxy.CC_SN);
	          add(CountryCode.RS, CountryCodeProxy.CC_RS);
	          add(CountryCode.SC, CountryCodeProxy.CC_SC);
	          add(CountryCode.SL, CountryCodeProxy.CC_SL);
	          add(CountryCode.SG, CountryCodeProxy.CC_SG);
	          add(CountryCode.SX, CountryCodeProxy.CC_SX);
	          add(CountryCode.SK, CountryCodeProxy.CC_SK);
	          add(CountryCode.SI, CountryCodeProxy.CC_SI);
	          add(CountryCode.SB, CountryCodeProxy.CC_SB);
	          add(CountryCode.SO, CountryCodeProxy.CC_SO);
	          add(CountryCode.ZA, CountryCodeProxy.CC_ZA);
	          add(CountryCode.GS, CountryCodeProxy.CC_GS);
	          add(CountryCode.SS, CountryCodeProxy.CC_SS);
	          add(CountryCode.ES, CountryCodeProxy.CC_ES);
	          add(CountryCode.LK, CountryCodeProxy.CC_LK);
	          add(CountryCode.SD, CountryCodeProxy.CC_SD);
	          add(CountryCode.SR, CountryCodeProxy.CC_SR);
	          add(CountryCode.SJ, CountryCodeProxy.CC_SJ);
	          add(CountryCode.SE, CountryCodeProxy.CC_SE);
	          add(CountryCode.CH, CountryCodeProxy.CC_CH);
	          add(CountryCode.SY, CountryCodeProxy.CC_SY);
	          add(CountryCode.TW, CountryCodeProxy.CC_TW);
	          add(CountryCode.TJ, CountryCodeProxy.CC_TJ);
	          add(CountryCode.TZ, CountryCodeProxy.CC_TZ);
	          add(CountryCode.TH, CountryCodeProxy.CC_TH);
	          add(CountryCode.TI, CountryCodeProxy.CC_TI);
	          add(CountryCode.TL, CountryCodeProxy.CC_TL);
	          add(CountryCode.TG, CountryCodeProxy.CC_TG);
	          add(CountryCode.TK, CountryCodeProxy.CC_TK);
	          add(CountryCode.TO, CountryCodeProxy.CC_TO);
	          add(CountryCode.TT, CountryCodeProxy.CC_TT);
	          add(CountryCode.TN, CountryCodeProxy.CC_TN);
	          add(CountryCode.TR, CountryCodeProxy.CC_TR);
	          add(CountryCode.TM, CountryCodeProxy.CC_TM);
	          add(CountryCode.TC, CountryCodeProxy.CC_TC);
	          add(CountryCode.TV, CountryCodeProxy.CC_TV);
	          add(CountryCode.UG, CountryCodeProxy.CC_UG);
	          add(CountryCode.UA, CountryCodeProxy.CC_UA);
	          add(CountryCode.AE, CountryCodeProxy.CC_AE);
	          add(CountryCode.GB, CountryCodeProxy.CC_GB);
	          add(CountryCode.US, CountryCodeProxy.CC_US);
	          add(CountryCode.UM, CountryCodeProxy.CC_UM);
	          add(CountryCode.UY, CountryCodeProxy.CC_UY);
	          add(CountryCode.UZ, CountryCodeProxy.CC_UZ);
	          add(CountryCode.VU, CountryCodeProxy.CC_VU);
	          add(CountryCode.VE, CountryCodeProxy.CC_VE);
	          add(CountryCode.VN, CountryCodeProxy.CC_VN);
	          add(CountryCode.VG, CountryCodeProxy.CC_VG);
	          add(CountryCode.VI, CountryCodeProxy.CC_VI);
	          add(CountryCode.WF, CountryCodeProxy.CC_WF);
	          add(CountryCode.EH, CountryCodeProxy.CC_EH);
	          add(CountryCode.YE, CountryCodeProxy.CC_YE);
	          add(CountryCode.ZM, CountryCodeProxy.CC_ZM);
	          add(CountryCode.ZW, CountryCodeProxy.CC_ZW);
	      }
	  };

	  /**
	   * Pairs the three encryption types; used for the supported list, for the current type read
	   * from the proxy and for the type written back.
	   */
	  private static MappingTable<EncryptionType, EncryptionTypeProxy> encryptionMapping =
	        new MappingTable<EncryptionType, EncryptionTypeProxy>() {
	      
	      @Override
	      public final void fill() {
	          add(EncryptionType.None, EncryptionTypeProxy.ET_None);
	          add(EncryptionType.Wep, EncryptionTypeProxy.ET_Wep);
	          add(EncryptionType.Wpa, EncryptionTypeProxy.ET_Wpa);
	      }
	  };

	  /**
	   * Package-private, so other code in the package can call it again; it always assigns the
	   * same constant.
	   */
	  static void initDecodeKey() {
	      decodeKey = 1519538046;
	  }

	  /**
	   * Builds the proxy form of one public parameter for setWifiSettings: the public type picks
	   * the proxy type, the proxy creates a parameter of that type, and the matching branch casts
	   * both sides to their specific interfaces and copies each field across. The casts assume
	   * getType agrees with the parameter's concrete interface; if it does not, the cast throws
	   * ClassCastException.
	   */
	  private IWifiParameterProxy toProxy(IWifiParameter parameter) {
	        WifiParameterTypeProxy type = parameterTypeMapping.mapKeyToValue(parameter.getType());
	        // The proxy allocates the parameter object itself, so it is already of the right kind
	        // for the typed accessors used in each branch.
	        IWifiParameterProxy parameterProxy = SsiWifiConfiguration.this.proxy.createWifiParameter(type);
	        // The character comparison is true exactly when type is WPT_SSID.
	        if ((type == WifiParameterTypeProxy.WPT_SSID ? 'a' : 'Z') != 'Z') {
	            IWifiParameterSSIDProxy parameterSsidProxy = IWifiParameterProxy.getWifiParameterSSID(parameterProxy);
	            IWifiParameterSSID parameterSsid = (IWifiParameterSSID) parameter;
	            parameterSsidProxy.setSSID(parameterSsid.getSSID());
	        } else if (type == WifiParameterTypeProxy.WPT_Channel) {
	            IWifiParameterChannelProxy parameterChannelProxy = IWifiParameterProxy.getWifiParameterChannel(parameterProxy);
	            IWifiParameterChannel parameterChannel = (IWifiParameterChannel) parameter;
	            // Only the selected channel is sent, translated enum to enum; the
	            // supported-channel list is not written back.
	            parameterChannelProxy.setChannel(channelMapping.mapKeyToValue(parameterChannel.getChannel()));
	        } else if (type == WifiParameterTypeProxy.WPT_Encryption) {
	            IWifiParameterEncryptionProxy parameterEncryptionProxy = IWifiParameterProxy.getWifiParameterEncryption(parameterProxy);
	            IWifiParameterEncryption parameterEncryption = (IWifiParameterEncryption) parameter;
	            // Encryption type and key are copied separately; the key string goes over exactly
	            // as getKey returns it.
	            parameterEncryptionProxy.setEncryptionType(encryptionMapping.mapKeyToValue(parameterEncryption.getEncryptionType()));
	            parameterEncryptionProxy.setKey(parameterEncryption.getKey());
	        } else if (type == WifiParameterTypeProxy.WPT_Restrictions) {
	            IWifiParameterRestrictionsProxy parameterRestrictionsProxy = IWifiParameterProxy.getWifiParameterRestrictions(parameterProxy);
	            IWifiParameterRestrictions parameterRestrictions = (IWifiParameterRestrictions) parameter;
	            // All four restriction fields are copied: the country code through the table, then
	            // the three flags unchanged.
	            parameterRestrictionsProxy.setCountryCode(countryCodeMapping.mapKeyToValue(parameterRestrictions.getCountryCode()));
	            parameterRestrictionsProxy.setIndoorOnly(parameterRestrictions.getIndoorOnly());
	            parameterRestrictionsProxy.setUseDFS60s(parameterRestrictions.getUseDFS60s());
	            parameterRestrictionsProxy.setUseDFS600s(parameterRestrictions.getUseDFS600s());
	        } else {
	            // Reached only when the mapped type is none of the four known proxy types.
	            // decodeText writes its result into the first slot of this one-element array,
	            // which serves as an out parameter.
	            Object[] message = new Object[1];
	            decodeText(9, "", 2, true, 172, message);
	            // intern returns the canonical instance of the message string before it is placed
	            // in the exception.
	            throw new InvalidParameterException(((String) message[0]).intern());
	        }
	        return parameterProxy;
	    }

	    /** {@inheritDoc}
	     */
	    @Override
	    public IWifiParameter createWifiParameter(WifiParameterType type) {
	        // A new public parameter comes from asking the proxy for a fresh parameter of the
	        // mapped type and converting it, so the returned object carries whatever supported
	        // lists and current values that proxy parameter reports.
	        WifiParameterTypeProxy typeProxy = parameterTypeMapping.mapKeyToValue(type);
	        IWifiParameterProxy parameterProxy = SsiWifiConfiguration.this.proxy.createWifiParameter(typeProxy);
	        return toParameter(parameterProxy);

	    }

	    // The parameter classes are resolved at run time; constructors and setters are looked up reflectively.
	    private static IWifiParameter toParameter(IWifiParameterProxy proxy) {
	        // Stays null only until one of the four branches assigns it; the final else throws, so
	        // null is never returned.
	        IWifiParameter parameter = null;
	        // Each branch builds the public object the same way: read the supported list, if the
	        // type has one, from the proxy, translate it, pass it to the constructor, then copy
	        // the current values through setters. The three numbers after each cache key select
	        // the class in the registry, and each branch passes the same triple to its constructor
	        // and its setters, so all of them resolve one class.
	        if (WifiParameterTypeProxy.WPT_SSID == proxy.getParameterType()) {
	            IWifiParameterSSIDProxy parameterSsidProxy = IWifiParameterProxy.getWifiParameterSSID(proxy);
	            // The empty Class array selects the no-argument constructor; the SSID is applied
	            // afterwards through setSSID.
	            parameter = newParameter(-1688112272, 81, (char) 0, 2996, new Class<?>[0]);
	            String ssid = parameterSsidProxy.getSSID();
	            invokeSetter(parameter, -1095218919, 81, (char) 0, 2996, "setSSID", String.class, ssid);
	        } else if (WifiParameterTypeProxy.WPT_Channel == proxy.getParameterType()) {
	            IWifiParameterChannelProxy parameterChannelProxy = IWifiParameterProxy.getWifiParameterChannel(proxy);
	            Collection<Channel> supportedChannel = new ArrayList<Channel>();
	            ChannelVector channels = parameterChannelProxy.listSupportedChannel();
	            // The character comparison is true exactly when i < channels.size(), so the loop
	            // visits indices 0 to size-1 in order and keeps the proxy's order.
	            for (int i = 0; (i < channels.size() ? '\"' : ' ') != ' '; i++) {
	                Channel channel = channelMapping.mapValueToKey(channels.get(i));
	                supportedChannel.add(channel);
	            }
	            // The constructor receives the translated supported channels as a Collection; the
	            // current channel is applied afterwards through setChannel.
	            parameter = newParameter(-499823066, 80, (char) 3364, 2752,
	                    new Class<?>[]{Collection.class}, supportedChannel);
	            // mapValueToKey turns the proxy's current channel back into the public enum before
	            // the setter, found by name and Channel parameter type, is invoked.
	            Channel channel = channelMapping.mapValueToKey(parameterChannelProxy.getChannel());
	            invokeSetter(parameter, 2070412839, 80, (char) 3364, 2752, "setChannel", Channel.class, channel);
	        } else if (WifiParameterTypeProxy.WPT_Encryption == proxy.getParameterType()) {
	            IWifiParameterEncryptionProxy parameterEncryptionProxy = IWifiParameterProxy.getWifiParameterEncryption(proxy);
	            Collection<EncryptionType> supportedEncryptionType = new ArrayList<EncryptionType>();
	            EncryptionTypeVector encryptions = parameterEncryptionProxy.listSupportedEncryptionType();
	            for (int i = 0; i < encryptions.size(); i++) {
	                EncryptionType encryption = encryptionMapping.mapValueToKey(encryptions.get(i));
	                supportedEncryptionType.add(encryption);
	            }
	            // The factory-key flag is read before construction because it is a constructor
	            // argument alongside the supported types, not something set later.
	            boolean isFactoryKey = parameterEncryptionProxy.getIsFactoryKey();
	            parameter = newParameter(415676700, 81, (char) 62539, 2832,
	                    new Class<?>[]{Collection.class, boolean.class}, supportedEncryptionType, isFactoryKey);
	            // The current type and then the key are applied after construction, each through
	            // its own cached setter.
	            EncryptionType encryptionType = encryptionMapping.mapValueToKey(parameterEncryptionProxy.getEncryptionType());
	            invokeSetter(parameter, 1068227395, 81, (char) 62539, 2832, "setEncryptionType", EncryptionType.class, encryptionType);
	            String key = parameterEncryptionProxy.getKey();
	            invokeSetter(parameter, 1202709002, 81, (char) 62539, 2832, "setKey", String.class, key);
	        } else if (WifiParameterTypeProxy.WPT_Restrictions == proxy.getParameterType()) {
	            IWifiParameterRestrictionsProxy parameterRestrictionsProxy = IWifiParameterProxy.getWifiParameterRestrictions(proxy);
	            Collection<CountryCode> supportedCountryCodes = new ArrayList<CountryCode>();
	            CountryCodeVector countryCodes = parameterRestrictionsProxy.ListSupportedCountryCode();
	            // The character comparison is true exactly when i < countryCodes.size(); the
	            // translated codes keep the proxy's order.
	            for (int i = 0; (i < countryCodes.size() ? '\b' : 'X') != 'X'; i++) {
	                CountryCode code = countryCodeMapping.mapValueToKey(countryCodes.get(i));
	                supportedCountryCodes.add(code);
	            }
	            parameter = newParameter(386593322, 83, (char) 11813, 2913,
	                    new Class<?>[]{Collection.class}, supportedCountryCodes);
	            // After the constructor takes the supported codes, the selected code and the three
	            // flags are copied with one cached setter each. Each cache key stands for one
	            // setter, so reusing a key for a different setter would call whichever method was
	            // stored first.
	            CountryCode countryCode = countryCodeMapping.mapValueToKey(parameterRestrictionsProxy.getCountryCode());
	            invokeSetter(parameter, 1111237155, 83, (char) 11813, 2913, "setCountryCode", CountryCode.class, countryCode);
	            boolean useDFS60s = parameterRestrictionsProxy.getUseDFS60s();
	            // The two DFS flags use their own cache keys; the setter stored under each key
	            // receives the value read just above it.
	            invokeSetter(parameter, 1884150570, 83, (char) 11813, 2913, "", boolean.class, useDFS60s);
	            boolean useDFS600s = parameterRestrictionsProxy.getUseDFS600s();
	            invokeSetter(parameter, -1782034436, 83, (char) 11813, 2913, "", boolean.class, useDFS600s);
	            boolean indoorOnly = parameterRestrictionsProxy.getIndoorOnly();
	            invokeSetter(parameter, -1620064508, 83, (char) 11813, 2913, "setIndoorOnly", boolean.class, indoorOnly);
	        } else {
	            // Unknown proxy type: the message is produced the same way as in toProxy, and the
	            // exception also receives the extra integer argument.
	            Object[] message = new Object[1];
	            decodeText(47, "", 8, true, 165, message);
	            throw new InvalidParameterException(((String) message[0]).intern(), -1);
	        }
	        return parameter;
	    }

	    // Instantiates a parameter class resolved by the registry, caching the constructor.
	    private static IWifiParameter newParameter(int cacheKey, int length, char key, int offset,
	                                               Class<?>[] parameterTypes, Object... arguments) {
	        // The cache is the registry's shared map keyed by plain integers; a constructor is
	        // looked up and stored on the first call for its key and reused afterwards, so each
	        // key must always go with the same class and parameter types.
	        try {
	            // The map is raw because the same cache holds constructors stored here and methods
	            // stored by invokeSetter, each cast back at the point of use.
	            Map cache = ClassRegistry.memberCache;
	            Object constructor = cache.get(cacheKey);
	            if (constructor == null) {
	                // getDeclaredConstructor picks the constructor whose declared parameter types
	                // match parameterTypes exactly.
	                constructor = ((Class) ClassRegistry.loadClass(length, key, offset)).getDeclaredConstructor(parameterTypes);
	                cache.put(cacheKey, constructor);
	            }
	            // The varargs arguments are passed in order and must line up with parameterTypes;
	            // a boolean argument is autoboxed here and unboxed again by newInstance.
	            return (IWifiParameter) ((Constructor) constructor).newInstance(arguments);
	        } catch (Throwable e) {
	            // Any failure, including an exception thrown inside the constructor, leaves
	            // through rethrowCause instead of as a wrapped reflection exception.
	            throw rethrowCause(e);
	        }
	    }

	    // Calls a one-argument method of a parameter class resolved by the registry, caching the method.
	    private static void invokeSetter(Object target, int cacheKey, int length, char key, int offset,
	                                     String methodName, Class<?> parameterType, Object argument) {
	        try {
	            // Same caching scheme as newParameter, but for a public one-parameter method found
	            // with getMethod, which also sees inherited public methods.
	            Map cache = ClassRegistry.memberCache;
	            Object method = cache.get(cacheKey);
	            if (method == null) {
	                method = ((Class) ClassRegistry.loadClass(length, key, offset)).getMethod(methodName, parameterType);
	                cache.put(cacheKey, method);
	            }
	            ((Method) method).invoke(target, new Object[]{argument});
	        } catch (Throwable e) {
	            // An exception thrown by the setter itself arrives wrapped by invoke; rethrowCause
	            // unwraps it so callers see the setter's own exception.
	            throw rethrowCause(e);
	        }
	    }

	    /** {@inheritDoc}
	     */
	    @Override
	    public WifiSettings getWifiSettings() {
	        // The proxy's settings hold a vector of proxy parameters; each is converted in index
	        // order, so the returned settings list them in the proxy's order.
	        WifiSettingsProxy proxy = SsiWifiConfiguration.this.proxy.getWifiSettings();
	        Collection<IWifiParameter> parameters = new ArrayList<IWifiParameter>();
	        WifiParameterVector parameterVector = proxy.getParameters();
	        for (int i = 0; i < parameterVector.size(); i++) {
	            // toParameter throws InvalidParameterException for a proxy parameter of unknown
	            // type, which ends the whole read with no settings returned.
	            IWifiParameter parameter = toParameter(parameterVector.get(i));
	            parameters.add(parameter);
	        }
	        return new WifiSettings(parameters);
	    }

	    
	    /** {@inheritDoc}
	     */
	    @Override
	    public boolean isSupported(WifiParameterType type) {
	        // Only the type is translated here; the answer comes entirely from the proxy.
	        WifiParameterTypeProxy typeProxy = parameterTypeMapping.mapKeyToValue(type);
	        return SsiWifiConfiguration.this.proxy.isSupported(typeProxy);
	    }

	    /** {@inheritDoc}
	     */
	    @Override
	    public Collection<WifiParameterType> listSupportedWifiParameterTypes() {
	        Collection<WifiParameterType> listSupportedWifi = new ArrayList<WifiParameterType>();
	        // Each proxy type is translated back to its public type in vector order; the counter
	        // is declared outside the loop but not used after it.
	        WifiParameterTypeVector wpt = SsiWifiConfiguration.this.proxy.listSupportedWifiParameterTypes();
	        int i = 0;
	        for (; i < wpt.size(); i++) {
	            WifiParameterType type = parameterTypeMapping.mapValueToKey(wpt.get(i));
	            listSupportedWifi.add(type);
	        }
	        return listSupportedWifi;
	    }

	    /** {@inheritDoc}
	     */
	    @Override
	    public void setWifiSettings(WifiSettings settings) {
	        // Every parameter is converted before anything is sent: if toProxy throws for one of
	        // them, the proxy's setWifiSettings is never called and the proxy receives nothing.
	        WifiParameterVector vector = new WifiParameterVector();
	        Iterator<IWifiParameter> iterator = settings.getParameters().iterator();
	        // The character comparison is true exactly when the iterator has another element.
	        while ((iterator.hasNext() ? '\r' : '\f') != '\f') {
	            vector.add(toProxy(iterator.next()));
	        }
	        // The whole vector is wrapped once and handed to the proxy in a single call.
	        WifiSettingsProxy WifiSettingsProxy = new WifiSettingsProxy(vector);
	        SsiWifiConfiguration.this.proxy.setWifiSettings(WifiSettingsProxy);
	    }

	    /**
	     * Creates an {@code SsiWifiConfiguration} instance.
	     *
	     * @param channelAccessor The channel accessor.
	     */
	    public SsiWifiConfiguration(SensorBase channelAccessor) {

	        // The base class keeps the accessor; the proxy field used by every method here is
	        // inherited from it, not declared in this class.
	        super(channelAccessor);
	    }

	    // Decodes an obfuscated text: shifts and transforms each char, then optionally rotates and reverses.
	    private static void decodeText(int length, String text, int rotation, boolean reversed,
	                                   int offset, Object[] result) {
	        // Rule: text must hold at least length characters, because the loop reads encoded[0]
	        // through encoded[length - 1].
	        char[] encoded = text != null ? text.toCharArray() : null;
	        // The state object carries the loop index, the last character read and the rotation
	        // amount between this method and advance.
	        DecoderState state = new DecoderState();
	        char[] decoded = new char[length];
	        state.index = 0;
	        // The loop ends only because advance moves state.index forward; each step adds offset
	        // to the stored character and then replaces it with decodeChar's result.
	        while (state.index < length) {
	            int position = state.index;
	            char c = decoded[position] = (char) (offset + (state.current = encoded[position]));
	            decoded[position] = decodeChar(c);
	            advance(state);
	        }
	        // A positive rotation moves the first rotation characters to the end: with length 5,
	        // rotation 2 and chars a b c d e, the second copy puts c d e at the front and the
	        // first puts a b after them, giving c d e a b. The rotation must not exceed length.
	        if (rotation > 0) {
	            state.rotation = rotation;
	            // A copy is needed because both arraycopy calls must read the unrotated order
	            // while writing into decoded.
	            char[] copy = new char[length];
	            System.arraycopy(decoded, 0, copy, 0, length);
	            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
	            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
	        }
	        // Reversal runs after rotation, so c d e a b from the example above becomes b a e d c.
	        if (reversed) {
	            char[] reversedChars = new char[length];
	            state.index = 0;
	            while (state.index < length) {
	                int position = state.index;
	                reversedChars[position] = decoded[length - position - 1];
	                advance(state);
	            }
	            decoded = reversedChars;
	        }
	        result[0] = new String(decoded);
	    }

	    // Transforms one char with the decode key through a method resolved at run time.
	    private static char decodeChar(char c) {
	        // Resolves a static method taking two ints, storing it in the reflection cache under a
	        // fixed key on first use, then passes the character code and decodeKey; the boxed
	        // Character it returns is unboxed into the result.
	        try {
	            Map cache = ReflectionCache.methodCache;
	            Object method = cache.get(-365151711);
	            if (method == null) {
	                method = ((Class) ReflectionCache.loadClass(3626, (char) 3094, 64))
	                        .getMethod("", int.class, int.class);
	                cache.put(-365151711, method);
	            }
	            // The null target is what invoke takes for a static method.
	            return (Character) ((Method) method).invoke(null, new Object[]{(int) c, decodeKey});
	        } catch (Throwable e) {
	            throw rethrowCause(e);
	        }
	    }

	    // Moves the decoder state on through a method resolved at run time.
	    private static void advance(DecoderState state) {
	        // Resolves a static two-Object method the same way as decodeChar and calls it with the
	        // state as both arguments; both loops in decodeText depend on this call to move
	        // state.index on.
	        try {
	            Map cache = ReflectionCache.methodCache;
	            Object method = cache.get(1110071387);
	            if (method == null) {
	                method = ((Class) ReflectionCache.loadClass(4985, (char) 0, 63))
	                        .getMethod("", Object.class, Object.class);
	                cache.put(1110071387, method);
	            }
	            ((Method) method).invoke(null, new Object[]{state, state});
	        } catch (Throwable e) {
	            throw rethrowCause(e);
	        }
	    }

	    // Throws the cause of a reflective failure if there is one, else the failure itself.
	    private static RuntimeException rethrowCause(Throwable e) {
	        // For an InvocationTargetException from invoke or newInstance, the cause is the
	        // exception the called code threw; with no cause, the original throwable is thrown as
	        // it is. Any throwable that has a cause is unwrapped one level, not only reflection
	        // wrappers.
	        Throwable cause = e.getCause();
	        if (cause != null) {
	            // The call always throws, so the RuntimeException return type only lets callers
	            // write throw rethrowCause(e) to end a branch.
	            throw SsiWifiConfiguration.<RuntimeException>rethrow(cause);
	        }
	        throw SsiWifiConfiguration.<RuntimeException>rethrow(e);
	    }

	    /**
	     * Because T is erased, the cast to T is not checked at run time, so a checked exception or
	     * an Error passes through unchanged even though callers choose RuntimeException for T and
	     * nothing declares it.
	     */
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	        throw (T) thrown;
	    }

	}
