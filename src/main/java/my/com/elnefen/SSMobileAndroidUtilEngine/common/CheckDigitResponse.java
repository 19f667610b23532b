package my.com.elnefen.SSMobileAndroidUtilEngine.common;

/** The result of a check-digit validation: whether the text is valid, and why not. */
public class CheckDigitResponse
{
	private boolean valid;
	private String errorMessage;

	public boolean isValid()
	{
		return valid;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
}
