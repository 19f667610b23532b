package my.com.elnefen.SSMobileAndroidUtilEngine.common;

/** The host of a {@link CheckDigitUtil}: gives the bundled script and fetches updates. */
public interface CheckDigitUtilListener
{
	/** The raw resource of the bundled native script. */
	int getNativeJSResourceId();

	/** The cached script is missing or out of date: fetch it and hand it to {@link CheckDigitUtil#loadJS}. */
	void checkDigitUtilsRequiredUpdate(CheckDigitUtil checkDigitUtil);
}
