/*
 * Declares native front-end entry points from the ClientFrontEnd library, which loads once when
 * the class initializes. All the work runs in native code, and if the library is missing, the
 * first use of the class fails with UnsatisfiedLinkError.
 */
package kr.co.elteza.speech;

public class FrontEnd {

	public native int ClientFEProcRUN(int keyLang, byte[] pBuffer,
			OutputInform temp, byte[] lpCin, int noFrame, int outputdim);

	public native int ClientFEProcSTART(int keyLang, int i_StartIndex,
			int i_EndIndex, int iSampleRate, int iOutDim);

	public native int ClientFEProcRESET(int keyLang);

	public native int ClientFEProcRELEASE(int keyLang);

	public native int ClientFrontEndConnect(String serverIP, String svrPort,
			int svrTimeout);

	public native void ClientFrontEndDisconnect();

	public native int ClientFrontEndConfiguration(ASRConfiguration asrconfig);

	static {
		System.loadLibrary("ClientFrontEnd");
	}
}
