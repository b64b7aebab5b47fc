package net.garravik.uhcforkeks.exceptions;

/**
 * Rejects a command from a sender who is not an operator. With name "uhcplayers" and action
 * "track" it reads "/uhcplayers track - command must be run by OP".
 */
public class CommandOPOnlyException extends CommandExecutorException {
	private static String messageTemplate = "must be run by OP";
	
	public CommandOPOnlyException(String name) {
		super(name, String.format(messageTemplate));
	}
	
	public CommandOPOnlyException(String name, String action) {
		super(name, action, String.format(messageTemplate));
	}
}
