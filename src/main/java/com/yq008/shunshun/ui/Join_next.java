package com.yq008.shunshun.ui;

/**
 * One field of the agent application form (AgentApplication); the same one-value editor as Info.
 */
public class Join_next extends Info {
}
