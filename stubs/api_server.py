#!/usr/bin/env python3
"""Stand-in for the forklift company's API (the app's Iconstant.BaseUrl), which can't be had here.

It serves every endpoint that the app calls, from state kept in memory for its run and seeded at
start from api_data.json beside it. Start it with `python3 stubs/api_server.py PORT`, and point the
app at it with the Java system property forklift.base_url=http://127.0.0.1:PORT/.
"""
import json
import os
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'api_data.json')) as seed:
    DATA = json.load(seed)
USERS = DATA['users']
FAULTS = DATA['faults']
OPTIONS = ('machinery', 'services', 'brands', 'priorities', 'fuels', 'logos', 'splashes')
REGISTER_FIELDS = ('name', 'company', 'email', 'phone', 'password', 'password_confirm', 'branch_id')
FAULT_FIELDS = ('brand', 'machinery', 'service', 'priority', 'fuel', 'hours', 'indent_number', 'branch_id')


def error(message):
    return {'error_message': message}


def find(items, **fields):
    return next((item for item in items if all(str(item[k]) == v for k, v in fields.items())), None)


def missing(form, fields):
    absent = [field for field in fields if not form.get(field)]
    return error('Missing: ' + ', '.join(absent)) if absent else None


def login(form):
    user = find(USERS, email=form.get('email'))
    if user is None or user['password'] != form.get('password'):
        return error('Incorrect email or password')
    return {'login_status': 'true' if user['approved'] else 'false', 'id': user['id']}


def register(form):
    absent = missing(form, REGISTER_FIELDS)
    if absent:
        return absent
    if form['password'] != form['password_confirm']:
        return error('Password and confirmation differ')
    if find(USERS, email=form['email']):
        return error('Email already registered')
    if not find(DATA['branches'], id=form['branch_id']):
        return error('Unknown branch')
    user = {field: form[field] for field in REGISTER_FIELDS if field != 'password_confirm'}
    user.update(id=max(u['id'] for u in USERS) + 1, approved=False)
    USERS.append(user)
    return {'registration_status': 'true'}


def forgot_password(form):
    if not find(USERS, email=form.get('email')):
        return error('No account with that email')
    return {'message': 'A password reset mail was sent to ' + form['email']}


def change_password(form):
    user = find(USERS, id=form.get('user_id'))
    if user is None or user['password'] != form.get('old_password'):
        return error('Current password is incorrect')
    if not form.get('new_password'):
        return error('Missing: new_password')
    user['password'] = form['new_password']
    return {'message': 'Password changed'}


def log_fault(form):
    if not find(USERS, id=form.get('user_id')):
        return error('Unknown user')
    absent = missing(form, FAULT_FIELDS)
    if absent:
        return absent
    fault = {field: form[field] for field in FAULT_FIELDS}
    fault.update(id=max([f['id'] for f in FAULTS] + [0]) + 1, user_id=int(form['user_id']),
                 created_at=datetime.now().strftime('%Y-%m-%d %H:%M:%S'), status='logged',
                 service_feedback='', user_feedback='')
    FAULTS.append(fault)
    return {'log_status': 'true'}


def history(user_id):
    if not find(USERS, id=user_id):
        return error('Unknown user')
    faults = sorted((f for f in FAULTS if str(f['user_id']) == user_id),
                    key=lambda f: (f['created_at'], f['id']), reverse=True)
    return {'response_array': faults}


def feedback(form):
    fault = find(FAULTS, id=form.get('fault_id'), user_id=form.get('user_id'))
    if fault is None:
        return error('No such fault for this user')
    if form.get('status') not in ('1', '0'):
        return error('Status must be 1 or 0')
    fault['user_feedback'] = form['status']
    return {'message': 'Feedback saved'}


ROUTES = {
    ('POST', '/api/v1/general/data/'): lambda form: {'general': DATA['general']},
    ('POST', '/api/v1/auth/login/'): login,
    ('POST', '/api/v1/auth/register'): register,
    ('POST', '/api/v1/auth/forgot_password'): forgot_password,
    ('POST', '/api/v1/auth/change_password'): change_password,
    ('GET', '/api/v1/faults/data'): lambda form: {key: DATA[key] for key in OPTIONS},
    ('POST', '/api/v1/branches/data/'): lambda form: {'branches': DATA['branches']},
    ('POST', '/api/v1/logs/create'): log_fault,
    ('POST', '/api/v1/logs/feedback'): feedback,
}
HISTORY = '/api/v1/logs/history/'


class Handler(BaseHTTPRequestHandler):

    def handle_request(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        form = dict(parse_qsl(url.query or body, keep_blank_values=True))
        status, reply = 200, None
        if (self.command, url.path) in ROUTES:
            reply = ROUTES[(self.command, url.path)](form)
        elif self.command == 'GET' and url.path.startswith(HISTORY):
            reply = history(url.path[len(HISTORY):])
        else:
            status, reply = 404, error('No endpoint %s %s' % (self.command, url.path))
        data = json.dumps(reply).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = handle_request


if __name__ == '__main__':
    HTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
