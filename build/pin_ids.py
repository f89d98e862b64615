#!/usr/bin/env python3
"""Pins aapt's resource ids to the committed R.java.

Writes RES/values/public.xml (a <public> line for every resource that RES defines and R.java names)
and RES/values/ids.xml (every R.id, so that aapt accepts their public ids).
Usage: pin_ids.py R.java RES
"""
import os, re, sys, xml.etree.ElementTree as ET

r_java, res = sys.argv[1], sys.argv[2]
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

defined = {}  # (type, field) -> resource name
def define(kind, name):
    defined[(kind, name.replace('.', '_'))] = name

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'attr': 'attr', 'bool': 'bool', 'integer': 'integer'}
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        if kind != 'values':
            define(kind, f.split('.')[0])
            continue
        if f in ('public.xml', 'ids.xml'):
            continue
        for el in ET.parse(os.path.join(res, folder, f)).getroot().iter():
            name = el.get('name')
            if not name or name.startswith('android:'):
                continue
            if el.tag == 'item' and el.get('type'):
                define(el.get('type'), name)
            elif el.tag in VALUE_TAGS and (el.tag != 'attr' or el.get('format') or len(el)):
                define(VALUE_TAGS[el.tag], name)

values = os.path.join(res, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(ids.get('id', {})):
        out.write(f'    <item type="id" name="{name}"/>\n')
        define('id', name)
    out.write('</resources>\n')
with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, field), name in sorted(defined.items()):
        if field in ids.get(kind, {}):
            out.write(f'    <public type="{kind}" name="{name}" id="{ids[kind][field]}"/>\n')
    out.write('</resources>\n')
