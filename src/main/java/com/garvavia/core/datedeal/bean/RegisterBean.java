package com.garvavia.core.datedeal.bean;

/** The answer to a registration; nothing here registers yet, so it carries no fields. */
public class RegisterBean {
}
