/*
 * Reports an argument that could not be used as a number. Passing "abc" for name "uhcplayers"
 * yields "/uhcplayers - command has invalid argument [bad number abc]".
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandBadNumberException extends CommandBadArgumentException {
	private static String messageTemplate = "bad number %s";
	
	public CommandBadNumberException(String name, String argument) {
		super(name, String.format(messageTemplate, argument));
	}
	
	public CommandBadNumberException(String name, String action, String argument) {
		super(name, action, String.format(messageTemplate, argument));
	}
}
