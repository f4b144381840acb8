package com.tencent.qqlive.ona.protocol;

/**
 * sendWithRetries passes code to the task, not the enum.
 */
public enum ProtocolManager$AutoFlag {
		Unknown(0), Manual(1), Auto(2);
		
		public final int code;

		ProtocolManager$AutoFlag(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
		
		/**
		 * values() is cached once so that fromCode does not copy the array on every lookup.
		 */
		private static final ProtocolManager$AutoFlag[] VALUES = values();

		/**
		 * An unmatched code maps to Unknown, never null.
		 */
		public static ProtocolManager$AutoFlag fromCode(int code) {
			for (ProtocolManager$AutoFlag value : VALUES) {
				if (value.code == code) {
					return value;
				}
			}

			return Unknown;
		}
	}
