package my.com.elnefen.SSMobileAndroidUtilEngine.common;

public final class PermissionUtil
{
	private PermissionUtil()
	{
	}

	public enum PermissionState
	{
		GRANT(0),
		NOT_GRANT(1),
		DENIED(2);

		private final int value;

		PermissionState(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return value;
		}
	}
}
