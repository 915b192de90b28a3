/*
 * A checked exception with no message or cause of its own.
 */
package com.galdaro.sns.common.security;

public class EncoderException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EncoderException()
	{
		super();
	}
}
