/*
 * Defines one callable function: id, title, name, description, native string, examples and
 * parameter schema, all serializable together.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;
import java.util.List;

public class ChatFuncSchemeModel implements Serializable {
    public int id;
    public String title;
    public String func_name;
    public String func_description;
    public String func_native;
    public List<String> func_examples;
    public ChatFuncParametersModel func_parameters;
}
