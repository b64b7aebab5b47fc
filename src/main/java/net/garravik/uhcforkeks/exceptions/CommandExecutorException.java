/*
 * Common parent of the sender-check exceptions. It adds no wording of its own and passes the
 * message straight on to the parse exception.
 */
package net.garravik.uhcforkeks.exceptions;

public class CommandExecutorException extends CommandParseException {
	public CommandExecutorException(String name, String msg) {
		super(name, msg);
	}
	
	public CommandExecutorException(String name, String action, String msg) {
		super(name, action, msg);
	}
}
